package unnamed;

import main.GameCanvas;
import main.GameMidlet;

final class GoHomeAction implements Action {

	GoHomeAction(HouseEditor editor) {
	}

	public void perform() {
		WorldScreen.pendingRequest = Network.ENTER;
		Network.getInstance().joinArea(MapManager.selectedArea, GameMidlet.player.id);
		GameCanvas.showLoading();
	}
}
