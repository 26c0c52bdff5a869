package unnamed;

import main.GameCanvas;

final class SellItemAction implements Action {

	private final Furniture item;

	SellItemAction(HouseEditor editor, Furniture item) {
		this.item = item;
	}

	public void perform() {
		Network.getInstance().sellItem(item.itemId, item.x / 24, item.y / 24);
		GameCanvas.showLoading();
	}
}
