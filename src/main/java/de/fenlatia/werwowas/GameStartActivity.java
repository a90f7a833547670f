package de.fenlatia.werwowas;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import de.fenlatia.util.Lock;
import de.fenlatia.util.SoundServiceConnection;
import de.fenlatia.werwowas.datastruct.CategoryData;
import de.fenlatia.werwowas.datastruct.GameData;
import de.fenlatia.werwowas.datastruct.ItemData;
import de.fenlatia.werwowas.datastruct.PlayerData;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class GameStartActivity extends AppCompatActivity {
    private static final String TAG = "GameStartActivity";
    private static final int TESTTIME = 60;
    /**
     * Das int-Feld {@code mSoundIDKlick} enthält die ID des geladenen Klicksounds,
     * das int-Feld {@code mSoundIDKlingel} enthält die ID des geladenen Klingelsounds.
     */
    protected int mSoundIDKlick, mSoundIDKlingel;
    /**
     * Das Lock-Objekt {@code lock} wird von der gleichnamigen Klasse erzeugt,
     * um die Laden des SoundPool Asynchron durchführen zu können.
     *
     * @see Lock
     */
    protected final Lock lock = new Lock();
    /**
     * @see View
     */
    protected TextView mActPainterTextView = null,
            mGuessWordTextView = null,
            mTimerTextView = null,
            mRoundInfoTextView = null,
            mPointsView = null;
    /**
     * @see View
     */
    protected Button mShowWordButton = null,
            mRightGoOn = null,
            mWrongGoOn = null;
    /**
     * Das Objekt {@code mSoundPool} enthält den SoundPool für das Abspielen der Spielersounds,
     * über das Feld {@code mSoundsLoaded} wird ein Flag verwaltet,
     * das anzeigt, ob der SoundPool bereits geladen wurde.
     *
     * @see SoundPool
     */
    protected SoundPool mSoundPool = null;
    private Boolean mSoundsLoaded = false;
    private AlertDialog mCategoryChoiceDialog, mCorrectionDialog = null;
    /**
     * @see DBHelper#createDBHelper(Context)
     */
    protected DBHelper mDb = null;
    private InterstitialAd mInterstitialAd;
    /**
     * This is read by onStop to decide whether leaving finishes the turn or resets it.
     */
    private boolean mCorrectionDialogIsVisible = false;
    /**
     * @see SoundServiceConnection
     */
    private SoundServiceConnection mSsc = null;
    /**
     * @see GameData
     */
    private GameData mGameData = null;
    private Long mCountOfPlayers = null,
            mCountOfRounds = null;
    private Integer mDurationOfRound = null,
            mSelectedCategory = null;
    private int mSelectedCatIndex = 0;
    /**
     * Das Feld {@code mCategoryNames} enthält in Klartext die für diese Partie zulässigen Kategorien.
     *
     * @see CategoryData
     * @see java.util.ArrayList
     */
    private ArrayList<String> mCategoryNames = null;
    private boolean mTimerIsRunning = false;
    private Timer mTimer = null;
    private boolean mFinished = false;
    private boolean mIsAdult = false, mIsPremium = false;
    private ArrayList<CategoryData> mCategories = null;
    private ArrayList<ItemData> mItemDataList = null;
    private Random mRandom = null;
    private ArrayList<GuessItem> mGuessItems = null, mAllShownItems = null;
    /**
     * -1 means no word is current.
     */
    private Integer mActualItemIndex = -1;
    private MyTimerTask mTimerTask = new MyTimerTask();
    private MenuItem mSoundItem = null;
    private Menu menuBarMenu;
    private boolean mActualCategoryCanBeChanged = true;

    /**
     * Die Methode {@code showRoundCorrectionDialog} erzeugt einen Dialog, mit dem unter den Begriffen, die dem jeweiligen Schätzer angezeigt wurden,
     * diejenigen als geraten markiert werden können, die der Schätzer tatsächlich erraten hat.
     *
     * @see java.util.ArrayList
     * @see DialogInterface.OnMultiChoiceClickListener
     * @see DialogInterface.OnClickListener
     * @see DialogInterface.OnCancelListener
     * @see AlertDialog
     */
    protected void showRoundCorrectionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.BegriffeGeraten);
        String[] items = new String[mGuessItems.size()];
        boolean[] isChecked = new boolean[items.length];
        // -1 marks that no word is current while the turn is being corrected.
        mActualItemIndex = -1;
        for (int ii = 0; ii < items.length; ii++) {
            items[ii] = mGuessItems.get(ii).getItem();
            isChecked[ii] = mGuessItems.get(ii).wasKnown();
        }
        builder.setMultiChoiceItems(items, isChecked, new DialogInterface.OnMultiChoiceClickListener() {
            public void onClick(DialogInterface dialog, int which,
                                boolean isChecked) {
                mGuessItems.get(which).setWasKnown(isChecked);
            }
        });
        // OK and cancel close the turn the same way. The checkboxes have already written into
        // mGuessItems, so neither path reads the dialog state.
        builder.setPositiveButton(R.string.OkButton, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                boolean gameOver = terminateActualPlayer();
                if (gameOver) {
                    Intent intent = new Intent(GameStartActivity.this, GameOverActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
                    // GameOverActivity instead of stacking a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    mFinished = true;
                    finish();
                } else
                    setViewData();
                mCorrectionDialogIsVisible = false;
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                boolean gameOver = terminateActualPlayer();
                if (gameOver) {
                    Intent intent = new Intent(GameStartActivity.this, GameOverActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    mFinished = true;
                    finish();
                } else
                    setViewData();
                mCorrectionDialogIsVisible = false;
            }
        });
        mCorrectionDialogIsVisible = true;
        mCorrectionDialog = builder.create();
        mCorrectionDialog.show();
    }

    /**
     * Die Methode {@code terminateActualPlayer} setzt den Schätzer zurück. Über das DBHelperobjekt {@code mDb} wird
     * der Spielerwechsel protokolliert. War der zuvor aktive Spieler der letzte der aktuellen Runde, wird die Runde hochgezählt.
     * Ist das Spielende erreicht, wird das Partieergebnis in der Hall of Fame abgelegt.
     *
     * @return der Wert des Flags {@code gameOver}
     * @see GuessItem
     * @see DBHelper
     * @see de.fenlatia.werwowas.datastruct.GameData
     */
    protected boolean terminateActualPlayer() {
        boolean gameOver = false;
        int actualPoints = 0;
        // Only items marked as guessed count, each worth its level. For example, levels 1, 3 and 2
        // with the middle one unchecked give 3 points.
        for (int ii = 0; ii < mGuessItems.size(); ii++) {
            if (mGuessItems.get(ii).wasKnown())
                actualPoints += mGuessItems.get(ii).getLevel();
        }
        if (mGameData.getActPlayer() == 1)
            mGameData.setPlayerScore1(mGameData.getPlayerScore1() + actualPoints);
        else if (mGameData.getActPlayer() == 2)
            mGameData.setPlayerScore2(mGameData.getPlayerScore2() + actualPoints);
        else if (mGameData.getActPlayer() == 3)
            mGameData.setPlayerScore3(mGameData.getPlayerScore3() + actualPoints);
        else if (mGameData.getActPlayer() == 4)
            mGameData.setPlayerScore4(mGameData.getPlayerScore4() + actualPoints);
        actualPoints = 0;
        // The turn's list is discarded here and rebuilt by the next getGuessWord. Shown items stay
        // in mAllShownItems for the whole activity.
        mGuessItems = null;
        mGameData.setPossiblePoints(actualPoints);
        mGameData.setWordToGuess(null);
        // The score is saved before the round or player is advanced. The reset timer is saved with
        // the later update.
        mDb.updateGame(mGameData);
        mGameData.setActTimer(mDurationOfRound);
        Long actPlayer = mGameData.getActPlayer();
        Integer actRound = mGameData.getActRound();
        // Play passes in order 1..N. After player N the round goes up and player 1 starts again.
        // After player N in the last round the game ends. For example, with 3 players and 5
        // rounds, player 3 in round 2 leads to round 3, player 1.
        if (actPlayer.intValue() == mCountOfPlayers.intValue())
            if (actRound.intValue() == mCountOfRounds.intValue()) {
                // Each player's final score goes into the hall of fame, and the rank it returns is
                // stored in the game. Players 3 and 4 are entered only if they exist.
                int rankingP1 = mDb.insertHallOfFame(mGameData.getPlayer1(),
                        mGameData.getPlayerScore1(), mGameData.getDate());
                mGameData.setPlayerRanking1(rankingP1);
                int rankingP2 = mDb.insertHallOfFame(mGameData.getPlayer2(), mGameData.getPlayerScore2(), mGameData.getDate());
                mGameData.setPlayerRanking2(rankingP2);
                if (mGameData.countPlayer() > 2) {
                    int rankingP3 = mDb.insertHallOfFame(mGameData.getPlayer3(), mGameData.getPlayerScore3(), mGameData.getDate());
                    mGameData.setPlayerRanking3(rankingP3);
                    if (mGameData.countPlayer() > 3) {
                        int rankingP4 = mDb.insertHallOfFame(mGameData.getPlayer4(), mGameData.getPlayerScore4(), mGameData.getDate());
                        mGameData.setPlayerRanking4(rankingP4);
                    }
                }
                gameOver = true;
                // Status 3 marks the game as finished. onCreate checks for it and opens
                // GameOverActivity instead of the board.
                mGameData.setStatus(GameData.State_Finished);
                mDb.updateGame(mGameData);
            } else {
                actRound++;
                actPlayer = 1L;
                // An interstitial is shown at most once per completed round, never after a single
                // player's turn.
                showInterstitialAdd();
            }
        else {
            actPlayer++;
        }
        if (!gameOver) {
            mGameData.setActRound(actRound);
            mGameData.setActPlayer(actPlayer);
            mDb.updateGame(mGameData);
            mActualCategoryCanBeChanged = true;
            // menuBarMenu is set only in onCreateOptionsMenu.
            MenuItem item = menuBarMenu.findItem(R.id.category_item);
            if (item != null)
                item.setVisible(true);
        }
        return gameOver;
    }

    /**
     * Die Methode {@code setViewData} setzt die Komponenten View mit den Daten aus dem Objekt {@code mGameData}.
     *
     * @see View
     * @see GameData
     */
    private void setViewData() {
        String painter = null;
        if (mGameData.getActPlayer() == 1)
            painter = mGameData.getPlayer1().toString();
        else if (mGameData.getActPlayer() == 2)
            painter = mGameData.getPlayer2().toString();
        else if (mGameData.getActPlayer() == 3)
            painter = mGameData.getPlayer3().toString();
        else if (mGameData.getActPlayer() == 4)
            painter = mGameData.getPlayer4().toString();
        mActPainterTextView.setText(painter);
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.anim.hyperspace_jump);
        mActPainterTextView.startAnimation(hyperspaceJumpAnimation);
        mRoundInfoTextView.setText(mGameData.getActRound().toString() + " / " + mCountOfRounds.toString());
        mGuessWordTextView.setText(this.getResources().getString(R.string.Begriff));
        mPointsView.setText(this.getResources().getString(R.string.With));
        mTimerTextView.setText(mGameData.getActTimer().toString());
        if (mTimerIsRunning) {
            mRightGoOn.setVisibility(View.VISIBLE);
            mRightGoOn.setClickable(true);
            mShowWordButton.setText(this.getResources().getString(R.string.BegriffPause));
            mWrongGoOn.setVisibility(View.VISIBLE);
            mWrongGoOn.setClickable(true);
        } else {
            mRightGoOn.setVisibility(View.INVISIBLE);
            mRightGoOn.setClickable(false);
            // A timer still at the full duration means the turn has not started yet. Any lower
            // value means it was paused, so the button offers to continue.
            if (mGameData.getActTimer().intValue() == mDurationOfRound.intValue())
                mShowWordButton.setText(this.getResources().getString(R.string.BegriffZeigen));
            else
                mShowWordButton.setText(this.getResources().getString(R.string.BegriffZeigenFortsetzen));
            mWrongGoOn.setVisibility(View.INVISIBLE);
            // The wrong button stays clickable while hidden. Its listener acts only while the
            // timer is running.
            mWrongGoOn.setClickable(true);
        }
        fillScoreTable();
    }

    /**
     * Die Methode {@code getSettings} wird verwendet, um die im Objekt SharedPreferences gespeicherten Daten für die weitere Programmausführung zu sichern.
     *
     * @see SharedPreferences
     */
    private void getSettings() {
        // Settings are read only once per activity instance. onRestart keeps the values already
        // loaded.
        if (mDurationOfRound == null) {
            SharedPreferences settings = getSharedPreferences("WerWoWasPref", MODE_PRIVATE);
            mCountOfPlayers = (long) settings.getInt("COP", ConstantValues.DEFAULT_CountOfPlayers);
            mSelectedCategory = settings.getInt("SelCat", ConstantValues.DEFAULT_SelectedCategory);
            mCountOfRounds = (long) settings.getInt("COR", 5);
            // The stored duration is in minutes and is converted to seconds. The default of 1
            // gives 60.
            mDurationOfRound = settings.getInt("DOR", ConstantValues.DEFAULT_DurationOfRound) * 60;
            mIsAdult = settings.getBoolean("adult_pack", false);
            mIsPremium = settings.getBoolean("premium_version", false);
        }
    }

    private void getGame() {
        getSettings();
        mGameData = mDb.getGameFromState(GameData.State_Running);
        // Without a stored running game, a new one is built from the first N saved players. Only
        // counts 2, 3 and 4 create a GameData.
        if (mGameData == null) {
            ArrayList<PlayerData> players = mDb.getPlayers();
            if (mCountOfPlayers == 2)
                mGameData = new GameData(players.get(0).getName(), players.get(1).getName(), null, null);
            else if (mCountOfPlayers == 3)
                mGameData = new GameData(players.get(0).getName(), players.get(1).getName(), players.get(2).getName(), null);
            else if (mCountOfPlayers == 4)
                mGameData = new GameData(players.get(0).getName(), players.get(1).getName(), players.get(2).getName(), players.get(3).getName());
            mGameData.setActPlayer(1L);
            mGameData.setCategoryId((long) mSelectedCategory);
            mGameData.setPlayerScore1(0);
            mGameData.setPlayerScore2(0);
            mGameData.setPlayerScore3(0);
            mGameData.setPlayerScore4(0);
            mGameData.setActRound(1);
            mGameData.setActTimer(mDurationOfRound);
            mGameData.setDate((GregorianCalendar) GregorianCalendar.getInstance());
            mGameData.setStatus(GameData.State_New);
            mGameData.setWordToGuess(null);
            mGameData.setPossiblePoints(null);
        }
        // A resumed game overrides the preferences. Its own category and player count are used
        // from here on.
        mSelectedCategory = mGameData.getCategoryId().intValue();
        mCountOfPlayers = (long) mGameData.countPlayer();
    }

    /**
     * Die Methode {@code getGuessWord} benutzt den Zufallsgenerator, der im Feld {@code mRandom} gespeichert ist, um einen neuen Begriff aus dem
     * Begriffevorrat, der in dem Feld {@code mItemDataList} gespeichert ist, auszuwählen.
     *
     * @return der Index in {@code mGuessItems} auf den aktuellen Begriff
     * @see DBHelper#getItems(Long)
     * @see java.util.ArrayList
     */
    protected Integer getGuessWord() {
        // This list is reloaded whenever it is null, which is how a category change takes effect
        // for the next draw.
        if (mItemDataList == null)
            mItemDataList = mDb.getItems(mGameData.getCategoryId());
        if (mRandom == null)
            mRandom = new Random();
        int ii = 0, kk = 0, tries = 0;
        boolean newItem = false;
        // Up to 10 random draws look for an item not yet shown in this activity. After 10 misses
        // the last draw is used even if it repeats. An empty item list makes nextInt throw.
        while (!newItem && tries < 10) {
            tries++;
            ii = mRandom.nextInt(mItemDataList.size());
            newItem = true;
            if (mAllShownItems != null) {
                for (kk = 0; newItem && kk < mAllShownItems.size(); kk++) {
                    if (mAllShownItems.get(kk).getItem().equals(mItemDataList.get(ii).getItem()))
                        newItem = false;
                }
            }
        }
        GuessItem guessWord = new GuessItem(mItemDataList.get(ii));
        if (mGuessItems == null)
            mGuessItems = new ArrayList<GuessItem>();
        if (mAllShownItems == null)
            mAllShownItems = new ArrayList<GuessItem>();
        mGuessItems.add(guessWord);
        mAllShownItems.add(guessWord);
        // The new item is appended to both lists, so its index is always the last one in
        // mGuessItems.
        return mGuessItems.size() - 1;
    }

    /**
     * Die Methode {@code switchState} schaltet die Visibility der Buttons und den Anzeigetext des Buttons {@code mShowWordButton}
     * um.
     *
     * @see View
     * @see Button
     */
    protected void switchState() {
        if (mTimerIsRunning) {
            mRightGoOn.setVisibility(View.VISIBLE);
            mWrongGoOn.setVisibility(View.VISIBLE);
        } else {
            mRightGoOn.setVisibility(View.INVISIBLE);
            mWrongGoOn.setVisibility(View.INVISIBLE);
        }
        // The answer buttons are usable only while the timer is running.
        mRightGoOn.setClickable(mTimerIsRunning);
        mWrongGoOn.setClickable(mTimerIsRunning);
        if (mTimerIsRunning)
            mShowWordButton.setText(this.getResources().getString(R.string.BegriffPause));
        else
            mShowWordButton.setText(this.getResources().getString(R.string.BegriffZeigenFortsetzen));
    }

    /**
     * Die Methode {@code setListener} setzt die onClick-Listener für die drei Button.
     * <p>
     * Für {@code mShowWordButton} wird bei stehender Uhr erstmal ein Begriff zum Raten generiert und angezeigt,
     * für das Anzeigen eines neuen Begriffs muss dann ein Gut oder Schlecht erklärt werden
     * </p>
     * <p>
     * Der Button {@code mRightGoOn} aktualisiert die Wertung {@code mGuessItems},
     * generiert und zeigt den nächsten Begriff mit entsprechenden Punkten an
     * </p>
     * <p>
     * Der Button {@code mWrongGoOn} weist den angezeigten Begriff als nicht geraten aus,
     * generiert und zeigt den nächste Begriff mit entsprechenden Punkten an
     * </p>
     *
     * @see View
     * @see Button
     * @see GuessItem
     */
    protected void setListener() {
        mShowWordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTimerIsRunning) {
                    // A pause is refused once fewer than 2 seconds remain, so the turn cannot be
                    // held at its very end.
                    if (mGameData.getActTimer() >= 2) {
                        stopTimer();
                        mTimerTextView.setText(mGameData.getActTimer().toString());
                    } else
                        return;
                } else {
                    // A word that is already set means the turn was paused. Resuming keeps that
                    // word instead of drawing a new one.
                    if (mGameData.getWordToGuess() == null) {
                        mActualItemIndex = getGuessWord();
                        mGuessWordTextView.setText(mGuessItems.get(mActualItemIndex).getItem());
                        mGameData.setWordToGuess(mGuessItems.get(mActualItemIndex).getItem());
                        mPointsView.setText(GameStartActivity.this.getResources().getString(R.string.With) + " " + mGuessItems.get(mActualItemIndex).getLevel().toString());
                        mGameData.setPossiblePoints(mGuessItems.get(mActualItemIndex).getLevel());
                    }
                    startTimer();
                }
                switchState();
                // The category can no longer be changed once a turn has started.
                // terminateActualPlayer and onResume allow it again.
                if (mActualCategoryCanBeChanged) {
                    mActualCategoryCanBeChanged = false;
                    MenuItem item = menuBarMenu.findItem(R.id.category_item);
                    if (item != null)
                        item.setVisible(false);
                }
            }
        });
        mRightGoOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTimerIsRunning) {
                    mGameData.setPossiblePoints(null);
                    // The current word is marked as guessed before the next one is drawn, because
                    // getGuessWord replaces mActualItemIndex.
                    mGuessItems.get(mActualItemIndex).setWasKnown(true);
                    mActualItemIndex = getGuessWord();
                    mGuessWordTextView.setText(mGuessItems.get(mActualItemIndex).getItem());
                    mPointsView.setText(GameStartActivity.this.getResources().getString(R.string.With) + " " + mGuessItems.get(mActualItemIndex).getLevel().toString());
                    mGameData.setWordToGuess(mGuessItems.get(mActualItemIndex).getItem());
                    mGameData.setPossiblePoints(mGuessItems.get(mActualItemIndex).getLevel());
                }
            }
        });
        mWrongGoOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTimerIsRunning) {
                    // The word is explicitly marked as not guessed, which undoes a checkbox that
                    // might have been set earlier.
                    mGuessItems.get(mActualItemIndex).setWasKnown(false);
                    mGameData.setPossiblePoints(0);
                    mActualItemIndex = getGuessWord();
                    mGuessWordTextView.setText(mGuessItems.get(mActualItemIndex).getItem());
                    mPointsView.setText(GameStartActivity.this.getResources().getString(R.string.With) + " " + mGuessItems.get(mActualItemIndex).getLevel().toString());
                    mGameData.setWordToGuess(mGuessItems.get(mActualItemIndex).getItem());
                    mGameData.setPossiblePoints(mGuessItems.get(mActualItemIndex).getLevel());
                }
            }
        });
    }

    /**
     * Die Methode {@code fillScoreTable} stellt das aktuelle Gamedata-Objekt als Tabelle dar.
     *
     * @see TextView
     * @see de.fenlatia.werwowas.datastruct.GameData
     */
    protected void fillScoreTable() {
        if (mGameData != null) {
            TextView cell;
            TableLayout scoreTable = (TableLayout) findViewById(R.id.ActScoreTable);
            // Rows 1 to 4 hold players 1 to 4. Row 0 is not written here. Rows 3 and 4 are filled
            // only when those players exist.
            TableRow row = (TableRow) scoreTable.getChildAt(1);
            cell = (TextView) row.getChildAt(0);
            cell.setText(mGameData.getPlayer1());
            cell = (TextView) row.getChildAt(1);
            cell.setText(mGameData.getPlayerScore1() + "");
            row = (TableRow) scoreTable.getChildAt(2);
            cell = (TextView) row.getChildAt(0);
            cell.setText(mGameData.getPlayer2());
            cell = (TextView) row.getChildAt(1);
            cell.setText(mGameData.getPlayerScore2() + "");
            if (mCountOfPlayers > 2) {
                row = (TableRow) scoreTable.getChildAt(3);
                cell = (TextView) row.getChildAt(0);
                cell.setText(mGameData.getPlayer3());
                cell = (TextView) row.getChildAt(1);
                cell.setText(mGameData.getPlayerScore3() + "");
            }
            if (mCountOfPlayers > 3) {
                row = (TableRow) scoreTable.getChildAt(4);
                cell = (TextView) row.getChildAt(0);
                cell.setText(mGameData.getPlayer4());
                cell = (TextView) row.getChildAt(1);
                cell.setText(mGameData.getPlayerScore4() + "");
            }
        }
    }

    /**
     * Die Methode {@code stopTimer} stoppt den Timer, der über {@code mTimer} und {@code mTimerTask} referenziert ist
     * und setzt das Flag {@code mTimerIsRunning} zurück.
     *
     * @see Timer
     * @see TimerTask
     */
    protected void stopTimer() {
        mTimerIsRunning = false;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        // A cancelled TimerTask cannot be scheduled again, and neither can a cancelled Timer. Both
        // are nulled so startTimer builds fresh ones on the next start.
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Die Methode {@code startTimer} setzt das Flag {@code mTimerIsRunning} und startet den Timer.
     * <p>
     * Befindet sich das Spiel im Status 1, wird es in den Status 2 versetzt und in der Datenbank angelegt.
     * </p>
     *
     * @see TimerTask
     * @see Timer
     */
    protected void startTimer() {
        mTimerIsRunning = true;
        // Status 1 means the game exists only in memory. The first timer start moves it to 2 and
        // inserts it, and from then on the stored id is set. onCreate looks for status 3 and
        // getGame for status 2.
        if (mGameData.getStatus().equals(GameData.State_New)) {
            mGameData.setStatus(GameData.State_Running);
            long gameId = mDb.insertGame(mGameData);
            mGameData.set_id(gameId);
        }
        if (mTimerTask == null)
            mTimerTask = new MyTimerTask();
        if (mTimer == null)
            mTimer = new Timer();
        // With a start delay of 0 the first tick runs at once, showing the current value and
        // taking one second off it. Pausing and resuming therefore costs the partial second.
        mTimer.scheduleAtFixedRate(mTimerTask, 0, 1000);
    }

    /**
     * Die Methode {@code onCreate} besorgt die Verbindung zur Datenbank {@code mDb}. Existiert eine beendete Partie,
     * wird {@code GameOverActivity} gestartet, andernfalls werden Sounds, Bedienelemente und Spielzustand geladen
     * und schließlich die Listener für die Buttons gesetzt.
     *
     * @param savedInstanceState
     * @see GameData
     * @see DBHelper
     * @see Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        addInterstitialAd();
        mDb = DBHelper.createDBHelper(getApplicationContext());
        mDb.open();
        // A finished game in the database takes priority. This activity closes and hands over to
        // the game-over screen without building its views.
        GameData finishedGameData = mDb.getGameFromState(GameData.State_Finished);
        if (finishedGameData == null) {
            setContentView(R.layout.activity_game_start);
            loadSoundPool();
            mActPainterTextView = (TextView) this.findViewById(R.id.Painter);
            mPointsView = (TextView) this.findViewById(R.id.actPoints);
            mGuessWordTextView = (TextView) this.findViewById(R.id.GuessWord);
            mTimerTextView = (TextView) this.findViewById(R.id.Timer);
            mRightGoOn = (Button) findViewById(R.id.GoOn);
            mShowWordButton = (Button) findViewById(R.id.ShowWord);
            mWrongGoOn = (Button) findViewById(R.id.Next);
            mTimerIsRunning = false;
            // getGame and setViewData need all views assigned first, and setListener needs the
            // game loaded.
            mRoundInfoTextView = (TextView) findViewById(R.id.RoundInfo);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getGame();
            setViewData();
            setListener();
        } else {
            Intent intent = new Intent(GameStartActivity.this, GameOverActivity.class);
            startActivity(intent);
            mFinished = true;
            finish();
        }
    }

    /**
     * Die Methode {@code loadSoundPool} lädt die benötigten Sounds in das Objekt {@code mSoundPool}.
     * <p>
     * Mittels der Klasse {@code Lock} wird das Laden gelockt und erst wieder entsperrt, wenn die Methode onLoadComplete
     * angesprungen wird. Außerdem wird das erfolgreiche Laden entsprechend im Feld {@code mSoundsLoaded} dokumentiert
     * </p>
     *
     * @see SoundPool
     * @see de.fenlatia.util.Lock
     * @see SoundPool.OnLoadCompleteListener
     */
    @SuppressWarnings("deprecation")
    private void loadSoundPool() {
        // At most two sounds play at the same time.
        mSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        try {
            // The lock is taken before loading and released by the load-complete callback. An
            // interruption while waiting is ignored and loading goes on.
            lock.lock(1000);
        } catch (InterruptedException e) {
            ;
        }
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // The first completion callback, for either sample, marks the pool as usable.
                mSoundsLoaded = true;
                lock.unlock();
            }
        });
        mSoundIDKlick = mSoundPool.load(this, R.raw.klick, 1);
        mSoundIDKlingel = mSoundPool.load(this, R.raw.klingel, 1);
    }

    /**
     * Die Methode {@code playSound} spielt für einen Schritt des Timers den entsprechenden Sound ab.
     * Dazu wird die Lautstärke ermittelt.
     *
     * @param sound
     * @see TimerTask
     */
    private void playSound(int sound) {
        if (mSsc != null && mSsc.isSoundOn()) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Playback follows the media volume as a fraction. For example, 7 of 15 gives about
            // 0.47 on both channels.
            float volume = actualVolume / maxVolume;
            // Before any sample has finished loading, play requests are skipped.
            if (mSoundsLoaded)
                mSoundPool.play(sound, volume, volume, 10, 0, 1f);
        }
    }

    /**
     * Die Methode {@code onRestart} lädt beim Neustart der Activity die Partie neu und aktualisiert die Anzeige.
     * Hat {@code onStop} die Partie beendet, wird stattdessen {@code GameOverActivity} gestartet.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mFinished) {
            startActivity(new Intent(GameStartActivity.this, GameOverActivity.class));
            finish();
            return;
        }
        // Reloads the running game that onStop saved, so the board shows the reset turn.
        getGame();
        setViewData();
    }

    /**
     * Die Methode {@code onStart} wird aufgerufen, wenn die Activity geöffnet wird und stellt die Werte für Sound dar
     *
     * @see SoundServiceConnection
     */
    @Override
    protected void onStart() {
        super.onStart();
        // A new connection is made on every start because onStop disconnects it. On the first
        // start the menu item does not exist yet, so onCreateOptionsMenu does the sound setup.
        mSsc = new SoundServiceConnection(GameStartActivity.this, "WerWoWasPref");
        if (mSoundItem != null) {
            mSsc.initSound(mSoundItem);
            mSsc.resumeSound();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the activity allows a category change again.
        mActualCategoryCanBeChanged = true;
    }

    /**
     * Die Methode {@code onPause} hält einen laufenden Timer an, sofern die Partie nicht beendet ist.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Stopping keeps the remaining seconds, so setViewData offers to continue. A finished game
        // needs no stop.
        if (!mFinished && mTimerIsRunning)
            stopTimer();
    }

    /**
     * Die Methode {@code onStop} schließt bei sichtbarem Korrekturdialog den Zug des aktuellen Spielers ab,
     * andernfalls wird eine laufende Runde zurückgesetzt und gespeichert. Danach wird die Soundverbindung getrennt.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!mFinished) {
            // When the app leaves during correction, the turn is scored with the current
            // checkboxes, the same as pressing OK. If that ends the game, status 3 is stored and
            // onRestart goes straight to GameOverActivity.
            if (mCorrectionDialogIsVisible) {
                mFinished = terminateActualPlayer();
                if (mCorrectionDialog != null) {
                    mCorrectionDialog.dismiss();
                    mCorrectionDialogIsVisible = false;
                }
            } else {
                // A turn that was interrupted while playing is thrown away. Its words and points
                // are dropped and the timer is reset to the full duration, so the same player
                // starts the turn again.
                if (mGameData != null && mGameData.getStatus().equals(GameData.State_Running)) {
                    mGuessItems = null;
                    mGameData.setPossiblePoints(0);
                    mGameData.setWordToGuess(null);
                    mGameData.setActTimer(mDurationOfRound);
                    mTimerIsRunning = false;
                    mDb.updateGame(mGameData);
                }
            }
        }
        if (mSsc != null) {
            mSsc.disconnect();
            mSsc = null;
        }
    }

    /**
     * Die Methode {@code onCreateOptionsMenu} bläst das Menü für diese Activity auf.
     *
     * @param menu
     * @return {@code true}
     * @see Menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.game_start, menu);
        mSoundItem = menu.findItem(R.id.soundOnOff);
        // mSsc may be null here when the menu is created outside onStart..onStop.
        if (mSsc != null)
            mSsc.initSound(mSoundItem);
        menuBarMenu = menu;
        MenuItem item = menuBarMenu.findItem(R.id.category_item);
        // The category item's visibility reflects whether the current turn has started.
        if (item != null)
            item.setVisible(mActualCategoryCanBeChanged);
        return true;
    }

    /**
     * Die Methode {@code onOptionsItemSelected} ermittelt das im Optionsmenü gewählte Item und löst die entsprechende Aktion aus.
     *
     * @param item
     * @return das Ergebnis der Oberklassenmethode
     * @see MenuItem
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.soundOnOff:
                mSsc.initSound(mSoundItem);
                mSsc.switchSound();
                break;
            case R.id.category_item:
                if (mActualCategoryCanBeChanged)
                    selectionCategory();
                break;
            case android.R.id.home:
                // A running game is saved before leaving through the up button.
                if (mGameData != null && mGameData.getStatus().equals(GameData.State_Running)) {
                    mDb.updateGame(mGameData);
                }
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void selectionCategory() {
        mSelectedCatIndex = 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (mCategories == null)
            mCategories = mDb.getCategories(-1);
        mCategoryNames = new ArrayList<String>();
        mCategoryNames.add(GameStartActivity.this.getResources().getString(R.string.Zufall));
        for (int ii = 0; ii < mCategories.size(); ii++) {
            // Categories of extension 2 are listed only when the adult pack is enabled.
            if (mIsAdult || mCategories.get(ii).getExtensionId() != ConstantValues.EXTENSION_ADULT) {
                mCategoryNames.add(mCategories.get(ii).getName());
                if (mCategories.get(ii).getId() == mSelectedCategory)
                    mSelectedCatIndex = mCategoryNames.size() - 1;
            }
        }
        builder.setTitle(R.string.CategoryChoice);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice, mCategoryNames);
        builder.setSingleChoiceItems(dataAdapter, mSelectedCatIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mSelectedCatIndex = which;
            }
        });
        builder.setPositiveButton(R.string.OkButton, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                int actualSelected = -1;
                // Index 0 is the "random" entry and maps to category id -1. Other entries are
                // mapped back by name, and the first category with that name wins.
                if (mSelectedCatIndex != 0) {
                    for (int ii = 0; ii < mCategories.size(); ii++)
                        if (mCategories.get(ii).getName().equals(mCategoryNames.get(mSelectedCatIndex))) {
                            actualSelected = mCategories.get(ii).getId();
                            break;
                        }
                }
                if (actualSelected != mSelectedCategory) {
                    mSelectedCategory = actualSelected;
                    mGameData.setCategoryId((long) mSelectedCategory);
                    // The database is updated only after the game has been inserted, which happens
                    // on the first timer start.
                    if (mGameData.get_id() != null)
                        mDb.updateGame(mGameData);
                    // Dropping the cached item list makes getGuessWord load items of the new
                    // category.
                    mItemDataList = null;
                }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // On cancel the selection falls back to the category stored in the game.
                mSelectedCategory = mGameData.getCategoryId().intValue();
            }
        });
        mCategoryChoiceDialog = builder.create();
        mCategoryChoiceDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDb != null) {
            mDb.close();
            mDb = null;
        }
        if (mSsc != null) {
            mSsc.disconnect();
            mSsc = null;
        }
        if (mSoundPool != null)
            mSoundPool.release();
        mGuessItems = null;
        mAllShownItems = null;
    }

    public void addInterstitialAd() {
        SharedPreferences pref = getSharedPreferences("WerWoWasPref", MODE_PRIVATE);
        // The premium flag is read directly because this runs before getSettings.
        boolean isPrime = pref.getBoolean("premium_version", false);
        if (!isPrime) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            mInterstitialAd.setAdListener(new AdListener() {
                public void onAdLoaded() {
                }

                public void onAdFailedToLoad(int errorCode) {
                }

                public void onAdOpened() {
                }

                public void onAdLeftApplication() {
                }

                // After an ad is closed the next one is requested, so one is ready for the
                // following round change.
                public void onAdClosed() {
                    if (mInterstitialAd != null)
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        }
    }

    public void showInterstitialAdd() {
        // Nothing is shown if no ad has finished loading yet.
        if (!mIsPremium && mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            Toast.makeText(getApplicationContext(),
                    GameStartActivity.this.getResources().getString(R.string.ShowAdvertising),
                    Toast.LENGTH_LONG).show();
            mInterstitialAd.show();
        }
    }

    /**
     * Zählt den Rundentimer sekündlich herunter und öffnet nach Ablauf den Korrekturdialog.
     *
     * @see java.util.TimerTask
     */
    protected class MyTimerTask extends TimerTask {
        public void run() {
            // TimerTask.run executes on the Timer's own thread, so every view update and game-data
            // change is posted to the UI thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    Integer actTime = mGameData.getActTimer();
                    if (mGameData.getActTimer() >= 0) {
                        if (mGameData.getActTimer() == 0) {
                            // At zero the bell plays and both answer buttons are hidden and
                            // disabled until the dialog closes the turn.
                            mTimerTextView.setText(getResources().getString(R.string.EndeDerRunde));
                            mRightGoOn.setVisibility(View.INVISIBLE);
                            mRightGoOn.setClickable(false);
                            mWrongGoOn.setVisibility(View.INVISIBLE);
                            mWrongGoOn.setClickable(false);
                            playSound(mSoundIDKlingel);
                        } else if (mGameData.getActTimer() <= 10) {
                            mTimerTextView.setText(actTime.toString());
                            playSound(mSoundIDKlick);
                        } else
                            mTimerTextView.setText(actTime.toString());
                        mGameData.setActTimer(actTime - 1);
                    } else {
                        mGameData.setActTimer(0);
                        stopTimer();
                        try {
                            // Pauses 1.5 s before the correction dialog opens. This runs inside
                            // runOnUiThread, so the UI thread is held for that time.
                            Thread.sleep(1500);
                        } catch (InterruptedException e) {
                        }
                        showRoundCorrectionDialog();
                    }
                }
            });
        }
    }
}
