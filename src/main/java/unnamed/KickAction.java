package unnamed;

final class KickAction implements Action {

	private final HouseEditor editor;

	KickAction(HouseEditor editor) {
		this.editor = editor;
	}

	public void perform() {
		editor.showVisitMenu();
	}
}
