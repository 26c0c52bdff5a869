package unnamed;

import main.GameCanvas;

final class ConfirmNoAction implements Action {

	ConfirmNoAction(HouseEditor editor) {
	}

	public void perform() {
		Network.getInstance().confirm(false);
		GameCanvas.showLoading();
	}
}
