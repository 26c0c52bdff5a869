package unnamed;

/** Run when the list of a category closes: back to walking, unless an item was picked. */
final class SearchMenuListener implements Action {

	private final HouseEditor editor;

	SearchMenuListener(HouseEditor editor) {
		this.editor = editor;
	}

	public void perform() {
		HouseEditor.resetEdit(editor);
	}
}
