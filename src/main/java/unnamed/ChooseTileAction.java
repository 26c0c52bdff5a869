package unnamed;

final class ChooseTileAction implements Action {

	private final HouseEditor editor;

	ChooseTileAction(HouseEditor editor) {
		this.editor = editor;
	}

	public void perform() {
		HouseEditor.showPicker(editor);
	}
}
