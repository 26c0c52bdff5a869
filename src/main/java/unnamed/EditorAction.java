/*
 * Editor commands, each tied to the HouseEditor it acts on; perform opens one of its menus or
 * pickers, changes its edit state through HouseEditor's static accessors, or sends a Network
 * request. Variants reuse code by inheritance: CancelBuyAction and SearchMenuListener add nothing
 * to FinishEditAction, while ConfirmNoAction and PayLuongAction only change one int field.
 * SelectItemAction and MoveItemAction take two presses, keeping a flag and putting themselves on
 * the editor's center command.
 */
package unnamed;

import main.GameCanvas;
import main.GameMidlet;

abstract class EditorAction implements Action {

	final HouseEditor editor;

	EditorAction(HouseEditor editor) {
		this.editor = editor;
	}

	/**
	 * Used by GoHomeAction with the player's own id and by PickFriendAction with a friend's area
	 * and id. The JOIN payload is the area first, then the owner id, and the loading screen is
	 * shown without waiting for a reply.
	 */
	static void join(int area, int ownerId) {
		WorldScreen.pendingRequest = Network.ENTER;
		Network.send(Network.JOIN, new int[] { area, ownerId }, null);
		GameCanvas.showLoading();
	}
}

final class MenuAction extends EditorAction {

	MenuAction(HouseEditor editor) {
		super(editor);
	}

	public void perform() {
		editor.showHouseMenu();
	}
}

final class EditHouseAction extends EditorAction {

	EditHouseAction(HouseEditor editor) {
		super(editor);
	}

	public void perform() {
		editor.showShopMenu();
	}
}

final class KickAction extends EditorAction {

	KickAction(HouseEditor editor) {
		super(editor);
	}

	public void perform() {
		editor.showKickMenu();
	}
}

final class SetPasswordAction extends EditorAction {

	SetPasswordAction(HouseEditor editor) {
		super(editor);
	}

	public void perform() {
		KeyHandler.getInstance().open("Mật khẩu", null);
	}
}

final class ExitHouseAction extends EditorAction {

	ExitHouseAction(HouseEditor editor) {
		super(editor);
	}

	public void perform() {
		Network.send(Network.EXIT, new int[0], null);
		WorldScreen.getInstance().show();
	}
}

final class GoHomeAction extends EditorAction {

	GoHomeAction(HouseEditor editor) {
		super(editor);
	}

	public void perform() {
		join(MapManager.selectedArea, GameMidlet.player.id);
	}
}

final class VisitFriendsAction extends EditorAction {

	VisitFriendsAction(HouseEditor editor) {
		super(editor);
	}

	public void perform() {
		editor.showAreaVisitors();
	}
}

final class BuyItemsAction extends EditorAction {

	BuyItemsAction(HouseEditor editor) {
		super(editor);
	}

	public void perform() {
		HouseEditor.showCategoryMenu(editor);
	}
}

final class CancelBuyAction extends FinishEditAction {

	CancelBuyAction(HouseEditor editor) {
		super(editor);
	}
}

final class SearchMenuListener extends FinishEditAction {

	SearchMenuListener(HouseEditor editor) {
		super(editor);
	}
}

final class DecorateAction extends EditorAction {

	DecorateAction(HouseEditor editor) {
		super(editor);
	}

	public void perform() {
		editor.loadShop();
		// When getCatalog still gives null after loadShop, no picker is shown.
		if (HouseEditor.getCatalog(editor) != null) {
			HouseEditor.showPicker(editor);
		}
	}
}

final class ChooseTileAction extends EditorAction {

	ChooseTileAction(HouseEditor editor) {
		super(editor);
	}

	public void perform() {
		HouseEditor.showPicker(editor);
	}
}

final class PlaceAction extends EditorAction {

	PlaceAction(HouseEditor editor) {
		super(editor);
	}

	public void perform() {
		editor.placeTile();
		MapCache.rebuild();
	}
}

final class DoneAction extends EditorAction {

	DoneAction(HouseEditor editor) {
		super(editor);
	}

	public void perform() {
		// The payload is the tile count followed by every tile id, so 56 tiles give an array of 57
		// with 56 at index 0.
		int[] tiles = new int[MapManager.tiles.length + 1];
		tiles[0] = MapManager.tiles.length;
		for (int i = 0; i < MapManager.tiles.length; i++) {
			tiles[i + 1] = MapManager.tiles[i];
		}
		Network.send(Network.SAVE_TILES, tiles, null);
		HouseEditor.setPlaceMode(editor, -1);
		HouseEditor.resetEdit(editor);
	}
}

class ConfirmYesAction extends EditorAction {

	/**
	 * Sent as the DIALOG payload. It is 1 here, and ConfirmNoAction's constructor sets it to 0
	 * after super runs.
	 */
	int answer = 1;

	ConfirmYesAction(HouseEditor editor) {
		super(editor);
	}

	public void perform() {
		Network.send(Network.DIALOG, new int[] { answer }, null);
	}
}

final class ConfirmNoAction extends ConfirmYesAction {

	ConfirmNoAction(HouseEditor editor) {
		super(editor);
		answer = 0;
	}
}

final class MoveSellAction extends EditorAction {

	MoveSellAction(HouseEditor editor) {
		super(editor);
	}

	public void perform() {
		HouseEditor.beginEdit(editor);
	}
}

final class SelectCellAction extends EditorAction {

	SelectCellAction(HouseEditor editor) {
		super(editor);
	}

	public void perform() {
		editor.showItemMenu();
	}
}

class FinishEditAction extends EditorAction {

	FinishEditAction(HouseEditor editor) {
		super(editor);
	}

	public void perform() {
		HouseEditor.resetEdit(editor);
	}
}

final class PickFriendAction extends EditorAction {

	PickFriendAction(HouseEditor editor) {
		super(editor);
	}

	public void perform() {
		RemotePlayer friend = (RemotePlayer) FriendScreen.visibleFriends.elementAt(FriendScreen.getInstance().friendList.selected);
		join(friend.area, friend.id);
	}
}

final class KickPlayerAction extends EditorAction {

	private final Avatar player;

	KickPlayerAction(HouseEditor editor, Avatar player) {
		super(editor);
		this.player = player;
	}

	public void perform() {
		// The actor is removed from the map right after the KICK is sent, without waiting for a
		// reply.
		Network.send(Network.KICK, new int[] { player.id }, null);
		MapManager.removeActor(player);
	}
}

final class CategoryAction extends EditorAction {

	private final String category;

	CategoryAction(HouseEditor editor, String category) {
		super(editor);
		this.category = category;
	}

	public void perform() {
		HouseEditor.searchItems(editor, category);
	}
}

final class SelectItemAction extends EditorAction {

	private final int itemIndex;
	private final String category;
	private boolean previewing;

	SelectItemAction(HouseEditor editor, int itemIndex, String category) {
		super(editor);
		this.itemIndex = itemIndex;
		this.category = category;
	}

	/**
	 * The first press turns on preview and editing for itemIndex and puts this action under the
	 * center command, so the next press finds previewing set and opens the item dialog. previewing
	 * is never cleared, so each later press of this instance also opens the dialog.
	 */
	public void perform() {
		if (previewing) {
			HouseEditor.openItemDialog(editor, itemIndex, category);
			return;
		}
		previewing = true;
		HouseEditor.syncCursor(editor);
		HouseEditor.setSelectedTile(editor, itemIndex);
		HouseEditor.setPreview(editor, true);
		HouseEditor.setEditing(editor, true);
		editor.centerCommand = new MenuItem("Đặt", this);
		editor.rightCommand = new MenuItem("Xong", new FinishEditAction(editor));
	}
}

class PayXuAction extends EditorAction {

	private final ItemInfo item;
	private final String category;
	/**
	 * Left at 0 here. PayLuongAction sets it to 1 after super, so the BUY payload names the
	 * currency.
	 */
	int currency;

	PayXuAction(HouseEditor editor, ItemInfo item, String category) {
		super(editor);
		this.item = item;
		this.category = category;
	}

	public void perform() {
		// The BUY payload is the item id, the currency, then the cursor tile's x and y. The
		// category's items are listed again right after sending.
		Network.send(Network.BUY, new int[] { item.id, currency, HouseEditor.getTileX(editor), HouseEditor.getTileY(editor) }, null);
		HouseEditor.searchItems(editor, category);
	}
}

final class PayLuongAction extends PayXuAction {

	PayLuongAction(HouseEditor editor, ItemInfo item, String category) {
		super(editor, item, category);
		currency = 1;
	}
}

final class SelectTileAction extends EditorAction {

	private final int tile;

	SelectTileAction(HouseEditor editor, int tile) {
		super(editor);
		this.tile = tile;
	}

	public void perform() {
		HouseEditor.setSelectedTile(editor, tile);
		HouseEditor.setPlaceMode(editor, tile < HouseEditor.getSolidThreshold() ? 1 : 0);
		HouseEditor.setEditing(editor, true);
		// A value of -1 from getLastTileX means there is no earlier position, so the cursor stays
		// put; otherwise both x and y move back to it.
		if (HouseEditor.getLastTileX(editor) != -1) {
			HouseEditor.setTileX(editor, HouseEditor.getLastTileX(editor));
			HouseEditor.setTileY(editor, HouseEditor.getLastTileY(editor));
		}
	}
}

final class MoveItemAction extends EditorAction {

	private final int itemIndex;
	private final Furniture item;
	private boolean moving;

	MoveItemAction(HouseEditor editor, int itemIndex, Furniture item) {
		super(editor);
		this.itemIndex = itemIndex;
		this.item = item;
	}

	/**
	 * The first press clears the piece's cells, keeps its cell as the move origin and takes the
	 * center command. Pixels map to cells by division by 24, so x 120 is cell 5.
	 */
	public void perform() {
		if (!moving) {
			moving = true;
			HouseEditor.clearItemCells(editor, item);
			HouseEditor.setMoveOrigin(editor, new Point(item.x / 24, item.y / 24));
			HouseEditor.setSelectedIndex(editor, itemIndex);
			HouseEditor.setSelectedTile(editor, item.itemId);
			editor.centerCommand = new MenuItem("Chọn", this);
			return;
		}
		// When canPlace gives true, nothing is changed and the action stays on the center command
		// for another try.
		if (HouseEditor.canPlace(editor, ItemData.get(item.itemId))) {
			return;
		}
		// When checkFloorEdge holds, the piece moves down one pixel before its footprint is
		// marked.
		if (HouseEditor.checkFloorEdge(editor, item)) {
			item.y++;
		}
		HouseEditor.markFootprint(item);
		HouseEditor.setSelectedIndex(editor, -1);
		HouseEditor.setSelectedTile(editor, -1);
		editor.centerCommand = new MenuItem("Chọn", new SelectCellAction(editor));
		Point from = HouseEditor.getMoveOrigin(editor);
		// The request carries the origin cell recorded on the first press, the new cell, and the
		// unchanged rotation.
		Network.getInstance().placeItem(item.itemId, from.x, from.y, item.x / 24, item.y / 24, item.rotation);
	}
}

final class RotateItemAction extends EditorAction {

	private final Furniture item;

	RotateItemAction(HouseEditor editor, Furniture item) {
		super(editor);
		this.item = item;
	}

	public void perform() {
		// 0 becomes 1 and 1 becomes 0. The request repeats the same cell as both source and
		// destination.
		item.rotation = (byte) (1 - item.rotation);
		Network.getInstance().placeItem(item.itemId, item.x / 24, item.y / 24, item.x / 24, item.y / 24, item.rotation);
	}
}

final class SellItemAction extends EditorAction {

	private final Furniture item;

	SellItemAction(HouseEditor editor, Furniture item) {
		super(editor);
		this.item = item;
	}

	public void perform() {
		// The piece is identified by id and cell, the same key the move requests use; nothing is
		// removed locally here.
		Network.send(Network.SELL, new int[] { item.itemId, item.x / 24, item.y / 24 }, null);
	}
}
