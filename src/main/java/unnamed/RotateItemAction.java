package unnamed;

final class RotateItemAction implements Action {

	private final Furniture item;

	RotateItemAction(HouseEditor editor, Furniture item) {
		this.item = item;
	}

	public void perform() {
		item.rotation = (byte) (1 - item.rotation);
		Network.getInstance().placeItem(item.itemId, item.x / 24, item.y / 24, item.x / 24, item.y / 24, item.rotation);
	}
}
