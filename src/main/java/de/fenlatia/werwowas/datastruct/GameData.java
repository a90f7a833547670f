/*
 * Holds the record of one game: a status drawn from the State_ constants, the current round,
 * player, category, timer, word and possible points, and up to four player slots whose name, score
 * and ranking share the same index. The constructor fills the names, and scores and rankings stay
 * null until their setters run. getBestPlayer and countPlayer treat slot 3 or 4 as in use when its
 * name is non-null. toString dumps every field, formatting the date through
 * DBHelper.convertDateStr.
 */
package de.fenlatia.werwowas.datastruct;

import android.util.Pair;

import de.fenlatia.werwowas.DBHelper;

import java.util.ArrayList;
import java.util.GregorianCalendar;

/**
 * Holds the data of one game: its state, the current round, player,
 * category and word, and up to four players with their scores and
 * rankings.
 */
public class GameData {
	
	/**
	 * Values for status, from a new game to an old one; the field starts at State_New.
	 */
	public final static int State_New = 1;
	public final static int State_Running = 2;
	public final static int State_Finished = 3;
	public final static int State_Old = 4;
	
	private Long _id = null;	
	/**
	 * Typed as Integer and set through setStatus without any check, so it can hold a value outside
	 * 1–4 or null.
	 */
	private Integer status = State_New;		
	private GregorianCalendar date;		
	private Integer actRound = null;	
	private Long actPlayer = null;
	private Long categoryId = null;
	private Integer actTimer = null;
	private String wordToGuess = null;
	private Integer possiblePoints = null;
	/**
	 * Slot N links playerN, playerScoreN and playerRankingN; slots 1 and 2 come from the
	 * constructor, and 3 and 4 may stay null.
	 */
	private String player1 = null;	
	private String player2 = null;	
	private String player3 = null;	
	private String player4 = null;	
	private Integer playerScore1 = null;	
	private Integer playerScore2 = null;
	private Integer playerScore3 = null;	
	private Integer playerScore4 = null;
	private Integer playerRanking1 = null;	
	private Integer playerRanking2 = null;
	private Integer playerRanking3 = null;	
	private Integer playerRanking4 = null;		
	
	
	/**
	 * Names 1 and 2 are stored as given, even when null; names 3 and 4 are stored only when
	 * non-null, which leaves those slots null and unused otherwise.
	 */
	public GameData(String _player1, String _player2, String _player3, String _player4)
	{
		status = State_New;
		player1 = _player1;
		player2 = _player2;
		
		if (_player3 != null)
			player3 = _player3;
		if (_player4 != null)
			player4 = _player4;
	}
	
	/**
	 * returns the player(s) with the highest score, each with
	 * score and ranking
	 */
	public ArrayList<Pair<String,Pair<Integer,Integer>>> getBestPlayer()
	{
		// result always holds the last leader found, and its score at result.second.first is the
		// bar each later slot is checked against; bestOnes holds every player tied at that score.
		// Scores 1 and 2, and the score of any named slot 3 or 4, must be set, because the
		// comparisons unbox them.
		Pair<Integer,Integer> result2;
		result2 = new Pair<Integer, Integer> (playerScore1,playerRanking1);
		Pair<String,Pair<Integer,Integer>> result = 			
			new Pair<String, Pair<Integer,Integer>>(player1,result2);
		ArrayList<Pair<String,Pair<Integer,Integer>>> bestOnes = 
			new ArrayList<Pair<String,Pair<Integer,Integer>>>();
		bestOnes.add(result);
		
		// Slot 1 is the only entry so far, so slot 2 is checked against playerScore1; a lower
		// score leaves the list as it is.
		if (playerScore2 >= playerScore1)
		{
			// An equal score is a tie: player 2 is appended and becomes the new result, which
			// keeps the bar unchanged.
			if (playerScore2.intValue() == result.second.first.intValue())
			{
				result2 = new Pair<Integer, Integer> (playerScore2,playerRanking2);			
				result = 			
					new Pair<String, Pair<Integer,Integer>>(player2,result2);
				bestOnes.add(result);
			}
			else // Player 2 better
			{
				// A higher score replaces the whole list. Example: scores 5, 7, 7 with no player 4
				// give [player1], then [player2] here, then [player2, player3] when slot 3 ties.
				bestOnes.clear();
				result2 = new Pair<Integer, Integer> (playerScore2,playerRanking2);			
				result = 			
					new Pair<String, Pair<Integer,Integer>>(player2,result2);
				bestOnes.add(result);
			}
		}
		// Slot 3 is checked only when its name is set, so an unset playerScore3 is never read for
		// an unnamed slot.
		if (player3 != null)
		{
			// The bar is the score of whichever player was last put into result, slot 1 or slot 2.
			if (playerScore3 >= result.second.first)
			{
				if (playerScore3.intValue() == result.second.first.intValue())
				{
					result2 = new Pair<Integer, Integer> (playerScore3,playerRanking3);			
					result = 			
						new Pair<String, Pair<Integer,Integer>>(player3,result2);
					bestOnes.add(result);
				}
				else // Player 3 better
				{
					bestOnes.clear();
					result2 = new Pair<Integer, Integer> (playerScore3,playerRanking3);			
					result = 			
						new Pair<String, Pair<Integer,Integer>>(player3,result2);
					bestOnes.add(result);
				}
			}			
		}
		// Slot 4 is the last check, so its branches do not update result and only change bestOnes.
		if (player4 != null)
		{
			if (playerScore4 >= result.second.first)
			{
				if (playerScore4.intValue() == result.second.first.intValue())
				{
					result2 = new Pair<Integer, Integer> (playerScore4,playerRanking4);			
					Pair<String, Pair<Integer,Integer>> 
						tempResult = new Pair<String, Pair<Integer,Integer>>(player4,result2);
					bestOnes.add(tempResult);
				}
				else // Player 4 better
				{
					bestOnes.clear();
					result2 = new Pair<Integer, Integer> (playerScore4,playerRanking4);			
					Pair<String, Pair<Integer,Integer>> 
						tempResult = new Pair<String, Pair<Integer,Integer>>(player4,result2);
					bestOnes.add(tempResult);
				}
			}			
		}		
		
		// The list is never empty, since player 1 is added first and is only removed when someone
		// scores higher; with ties, the order follows slot order.
		return bestOnes;
	}
	
	public Integer getPlayerRanking1() {
		return playerRanking1;
	}


	public void setPlayerRanking1(Integer playerRanking1) {
		this.playerRanking1 = playerRanking1;
	}


	public Integer getPlayerRanking2() {
		return playerRanking2;
	}


	public void setPlayerRanking2(Integer playerRanking2) {
		this.playerRanking2 = playerRanking2;
	}


	public Integer getPlayerRanking3() {
		return playerRanking3;
	}


	public void setPlayerRanking3(Integer playerRanking3) {
		this.playerRanking3 = playerRanking3;
	}


	public Integer getPlayerRanking4() {
		return playerRanking4;
	}


	public void setPlayerRanking4(Integer playerRanking4) {
		this.playerRanking4 = playerRanking4;
	}


	public Long get_id() {
		return _id;
	}


	public void set_id(Long _id) {
		this._id = _id;
	}


	public Integer getStatus() {
		return status;
	}


	public void setStatus(Integer status) {
		this.status = status;
	}


	public GregorianCalendar getDate() {
		return date;
	}


	public void setDate(GregorianCalendar date) {
		this.date = date;
	}


	public Integer getActRound() {
		return actRound;
	}


	public void setActRound(Integer actRound) {
		this.actRound = actRound;
	}


	public Long getActPlayer() {
		return actPlayer;
	}


	public void setActPlayer(Long actPlayer) {
		this.actPlayer = actPlayer;
	}


	public String getPlayer1() {
		return player1;
	}


	public void setPlayer1(String player_1) {
		this.player1 = player_1;
	}


	public String getPlayer2() {
		return player2;
	}


	public void setPlayer2(String player_2) {
		this.player2 = player_2;
	}


	public String getPlayer3() {
		return player3;
	}


	public void setPlayer3(String player_3) {
		this.player3 = player_3;
	}


	public String getPlayer4() {
		return player4;
	}


	public void setPlayer4(String player_4) {
		this.player4 = player_4;
	}


	public Integer getPlayerScore1() {
		return playerScore1;
	}


	public void setPlayerScore1(Integer player_score_1) {
		this.playerScore1 = player_score_1;
	}


	public Integer getPlayerScore2() {
		return playerScore2;
	}


	public void setPlayerScore2(Integer player_score_2) {
		this.playerScore2 = player_score_2;
	}


	public Integer getPlayerScore3() {
		return playerScore3;
	}


	public void setPlayerScore3(Integer player_score_3) {
		this.playerScore3 = player_score_3;
	}


	public Integer getPlayerScore4() {
		return playerScore4;
	}


	public void setPlayerScore4(Integer player_score_4) {
		this.playerScore4 = player_score_4;
	}


	/**
	 * Counts the slots whose name is non-null, so a game built with four names gives 4 and one
	 * built with null for names 3 and 4 gives 2.
	 */
	public int countPlayer() {
		int result = 0;
		if (player1 != null)
			result++;
		if (player2 != null)
			result++;
		if (player3 != null)
			result++;
		if (player4 != null)
			result++;
		
		return result;
	}

	public void setActTimer(Integer actTimer) {
		this.actTimer = actTimer;
	}

	public Integer getActTimer() {
		return actTimer;
	}

	public String getWordToGuess() {
		return wordToGuess;
	}

	public void setWordToGuess(String wordToGuess) {
		this.wordToGuess = wordToGuess;
	}

	public Integer getPossiblePoints() {
		return possiblePoints;
	}

	public void setPossiblePoints(Integer possiblePoints) {
		this.possiblePoints = possiblePoints;
	}

	public Long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(Long categoryId) {
		this.categoryId = categoryId;
	}	
	
	/**
	 * Builds one line per field in the form "name :value"; null fields show the word null in place
	 * of the value.
	 */
	public String toString()
	{
		String result = new String();
		result = "GameData\n--------\n";
		result += "_id            :" + (_id == null ? "null\n" : _id.toString() + "\n");
		result += "status         :" + (status == null ? "null\n" : status.toString() + "\n");
		// The calendar is formatted by DBHelper.convertDateStr rather than printed with its own
		// toString.
		result += "date           :" + (date == null ? "null\n" : DBHelper.convertDateStr(date) + "\n");
		result += "actRound       :" + (actRound == null ? "null\n" : actRound.toString() + "\n");
		result += "actPlayer      :" + (actPlayer == null ? "null\n" : actPlayer.toString() + "\n");
		result += "categoryId     :" + (categoryId == null ? "null\n" : categoryId.toString() + "\n");
		result += "actTimer       :" + (actTimer == null ? "null\n" : actTimer.toString() + "\n");
		result += "wordToGuess    :" + (wordToGuess == null ? "null\n" : wordToGuess.toString() + "\n");
		result += "possiblePoints :" + (possiblePoints == null ? "null\n" : possiblePoints.toString() + "\n");
		result += "player1        :" + (player1 == null ? "null\n" : player1.toString() + "\n");
		result += "player2        :" + (player2 == null ? "null\n" : player2.toString() + "\n");
		// From here on the whole line is chosen by the null test, so a null value is written with
		// a space before null, as "player3        : null".
		result += (player3 == null ? "player3        : null\n" : "player3        :" + player3.toString() + "\n");
		result += (player4 == null ? "player4        : null\n" : "player4        :" + player4.toString() + "\n");
		result += (playerScore1 == null ? "playerScore1   : null\n" : "playerScore1   :" + playerScore1.toString() + "\n");
		result += (playerScore2 == null ? "playerScore2   : null\n" : "playerScore2   :" + playerScore2.toString() + "\n");
		result += (playerScore3 == null ? "playerScore3   : null\n" : "playerScore3   :" + playerScore3.toString() + "\n");
		result += (playerScore4 == null ? "playerScore4   : null\n" : "playerScore4   :" + playerScore4.toString() + "\n");		
		result += (playerRanking1 == null ? "playerRanking1 : null\n" : "playerRanking1 :" + playerRanking1.toString() + "\n");
		result += (playerRanking2 == null ? "playerRanking2 : null\n" : "playerRanking2 :" + playerRanking2.toString() + "\n");
		result += (playerRanking3 == null ? "playerRanking3 : null\n" : "playerRanking3 :" + playerRanking3.toString() + "\n");
		result += (playerRanking4 == null ? "playerRanking4 : null\n" : "playerRanking4 :" + playerRanking4.toString() + "\n");
		result += "--------\n";
		return result;
	}

	
}
