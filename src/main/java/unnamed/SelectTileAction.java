package unnamed;

/** Picks a tile to lay: floor tiles go on floor, wall tiles on wall. */
final class SelectTileAction implements Action {

	private final HouseEditor editor;
	private final int tile;

	SelectTileAction(HouseEditor editor, int tile) {
		this.editor = editor;
		this.tile = tile;
	}

	public void perform() {
		HouseEditor.setSelectedTile(editor, tile);
		HouseEditor.setPlaceMode(editor, tile < HouseEditor.getSolidThreshold() ? 1 : 0);
		HouseEditor.setEditing(editor, true);
		if (HouseEditor.getLastTileX(editor) != -1) {
			HouseEditor.setTileX(editor, HouseEditor.getLastTileX(editor));
			HouseEditor.setTileY(editor, HouseEditor.getLastTileY(editor));
		}
	}
}
