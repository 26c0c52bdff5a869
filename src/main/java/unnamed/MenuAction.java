package unnamed;

final class MenuAction implements Action {

	private final HouseEditor editor;

	MenuAction(HouseEditor editor) {
		this.editor = editor;
	}

	public void perform() {
		editor.showHouseMenu();
	}
}
