package unnamed;

final class DecorateAction implements Action {

	private final HouseEditor editor;

	DecorateAction(HouseEditor editor) {
		this.editor = editor;
	}

	public void perform() {
		editor.loadShop();
		if (HouseEditor.getCatalog(editor) != null) {
			HouseEditor.showPicker(editor);
		}
	}
}
