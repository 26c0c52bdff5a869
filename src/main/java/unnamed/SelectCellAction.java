package unnamed;

final class SelectCellAction implements Action {

	private final HouseEditor editor;

	SelectCellAction(HouseEditor editor) {
		this.editor = editor;
	}

	public void perform() {
		editor.showItemMenu();
	}
}
