package co.dorneto.games.superpilot.bo;

/**
 * One row of a loaded leaderboard; toString is the line a scene2d List shows for it.
 */
public class TopScore {
	private String name;
	private long score;
	private long rank;

	public TopScore(String name, long score, long rank) {
		super();
		this.name = name;
		this.score = score;
		this.rank = rank;
	}

	@Override
	public String toString() {
		// Two spaces between name and score: rank 1, name You, score 50 gives "1. You  50".
		return rank + ". " + name + "  " + score;
	}
}
