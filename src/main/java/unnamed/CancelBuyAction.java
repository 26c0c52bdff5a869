package unnamed;

final class CancelBuyAction implements Action {

	private final HouseEditor editor;

	CancelBuyAction(HouseEditor editor) {
		this.editor = editor;
	}

	public void perform() {
		HouseEditor.resetEdit(editor);
	}
}
