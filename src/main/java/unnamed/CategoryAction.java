package unnamed;

final class CategoryAction implements Action {

	private final HouseEditor editor;
	private final String category;

	CategoryAction(HouseEditor editor, String category) {
		this.editor = editor;
		this.category = category;
	}

	public void perform() {
		HouseEditor.searchItems(editor, category);
	}
}
