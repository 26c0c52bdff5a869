package unnamed;

final class PlaceAction implements Action {

	private final HouseEditor editor;

	PlaceAction(HouseEditor editor) {
		this.editor = editor;
	}

	public void perform() {
		editor.placeTile();
		MapCache.rebuild();
	}
}
