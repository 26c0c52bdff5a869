package unnamed;

final class PayLuongAction extends PayXuAction {

	PayLuongAction(HouseEditor editor, ItemInfo item, String category) {
		super(editor, item, category);
		currency = 1;
	}
}
