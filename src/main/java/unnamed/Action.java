package unnamed;

/** What a menu item or a command does when it is chosen. */
public interface Action {

	void perform();
}
