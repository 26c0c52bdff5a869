package unnamed;

final class MoveSellAction implements Action {

	private final HouseEditor editor;

	MoveSellAction(HouseEditor editor) {
		this.editor = editor;
	}

	public void perform() {
		HouseEditor.beginEdit(editor);
	}
}
