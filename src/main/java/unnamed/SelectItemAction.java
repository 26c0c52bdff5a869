package unnamed;

/** Shows the item at the cursor; performed again, as "Đặt", it offers to buy it there. */
final class SelectItemAction implements Action {

	private final HouseEditor editor;
	private final int itemIndex;
	private final String category;
	private boolean previewing;

	SelectItemAction(HouseEditor editor, int itemIndex, String category) {
		this.editor = editor;
		this.itemIndex = itemIndex;
		this.category = category;
	}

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
		editor.leftCommand = null;
		editor.centerCommand = new MenuItem("Đặt", this);
		editor.rightCommand = new MenuItem("Xong", new FinishEditAction(editor));
	}
}
