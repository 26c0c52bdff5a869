package unnamed;

/** Buys the item at the cursor; then the category's list comes back. */
class PayXuAction implements Action {

	private final HouseEditor editor;
	private final ItemInfo item;
	private final String category;
	/** 0 xu, 1 luong. */
	int currency;

	PayXuAction(HouseEditor editor, ItemInfo item, String category) {
		this.editor = editor;
		this.item = item;
		this.category = category;
	}

	public void perform() {
		Network.getInstance().buyItem(item.id, currency, HouseEditor.getTileX(editor), HouseEditor.getTileY(editor));
		HouseEditor.searchItems(editor, category);
	}
}
