package unnamed;

final class FinishEditAction implements Action {

	private final HouseEditor editor;

	FinishEditAction(HouseEditor editor) {
		this.editor = editor;
	}

	public void perform() {
		HouseEditor.resetEdit(editor);
	}
}
