package unnamed;

final class ExitHouseAction implements Action {

	ExitHouseAction(HouseEditor editor) {
	}

	public void perform() {
		Network.getInstance().exitHouse();
		WorldScreen.getInstance().show();
	}
}
