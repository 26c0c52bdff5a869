package unnamed;

import main.GameCanvas;

/** Ends the tile mode and sends the tiles; the server asks what they cost. */
final class DoneAction implements Action {

	private final HouseEditor editor;

	DoneAction(HouseEditor editor) {
		this.editor = editor;
	}

	public void perform() {
		Network.getInstance().saveTiles(MapManager.tiles);
		HouseEditor.setPlaceMode(editor, -1);
		HouseEditor.resetEdit(editor);
		GameCanvas.showLoading();
	}
}
