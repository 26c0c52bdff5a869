package unnamed;

final class KickPlayerAction implements Action {

	private final Avatar player;

	KickPlayerAction(HouseEditor editor, Avatar player) {
		this.player = player;
	}

	public void perform() {
		Network.getInstance().kick(player.id);
		MapManager.removeActor(player);
	}
}
