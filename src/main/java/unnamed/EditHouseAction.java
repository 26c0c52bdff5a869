package unnamed;

final class EditHouseAction implements Action {

	private final HouseEditor editor;

	EditHouseAction(HouseEditor editor) {
		this.editor = editor;
	}

	public void perform() {
		editor.showShopMenu();
	}
}
