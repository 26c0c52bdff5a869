package unnamed;

/** Lifts a piece to follow the cursor; performed again, as "Chọn", it puts it down there. */
final class MoveItemAction implements Action {

	private final HouseEditor editor;
	private final int itemIndex;
	private final Furniture item;
	private boolean moving;

	MoveItemAction(HouseEditor editor, int itemIndex, Furniture item) {
		this.editor = editor;
		this.itemIndex = itemIndex;
		this.item = item;
	}

	public void perform() {
		if (!moving) {
			moving = true;
			HouseEditor.clearItemCells(editor, item);
			HouseEditor.setPendingFootprint(editor, new Point(item.x / 24, item.y / 24));
			HouseEditor.setSelectedIndex(editor, itemIndex);
			HouseEditor.setSelectedTile(editor, item.itemId);
			editor.centerCommand = new MenuItem("Chọn", this);
			return;
		}
		if (HouseEditor.canPlace(editor, ItemData.get(item.itemId))) {
			return;
		}
		Point from = HouseEditor.getPendingFootprint(editor);
		item.x = HouseEditor.getTileX(editor) * 24;
		item.y = HouseEditor.getTileY(editor) * 24;
		if (HouseEditor.checkFloorEdge(editor, item)) {
			item.y++;
		}
		HouseEditor.markFootprint(item);
		HouseEditor.setSelectedIndex(editor, -1);
		HouseEditor.setSelectedTile(editor, -1);
		editor.centerCommand = new MenuItem("Chọn", new SelectCellAction(editor));
		Network.getInstance().placeItem(item.itemId, from.x, from.y, item.x / 24, item.y / 24, item.rotation);
	}
}
