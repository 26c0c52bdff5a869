package unnamed;

final class BuyItemsAction implements Action {

	private final HouseEditor editor;

	BuyItemsAction(HouseEditor editor) {
		this.editor = editor;
	}

	public void perform() {
		HouseEditor.showCategoryMenu(editor);
	}
}
