package unnamed;

import main.GameCanvas;

final class ConfirmYesAction implements Action {

	ConfirmYesAction(HouseEditor editor) {
	}

	public void perform() {
		Network.getInstance().confirm(true);
		GameCanvas.showLoading();
	}
}
