/*
 * Builds one of two configuration screens, chosen by a view id: a game-settings form or a
 * player-name editor. Category, round count, player count and round duration are read from the
 * "WerWoWasPref" preferences in onCreate and again when the view is built. Any change made in the
 * spinner, seek bar or radio groups writes all four values back together and refreshes the shown
 * total game duration. Player names are loaded from the database helper opened in onCreate and
 * written back through it when Save is pressed. The chosen screen id survives recreation through
 * the saved instance state.
 */
package de.fenlatia.werwowas.config;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import de.fenlatia.werwowas.ConstantValues;
import de.fenlatia.werwowas.DBHelper;
import de.fenlatia.werwowas.R;
import de.fenlatia.werwowas.datastruct.CategoryData;
import de.fenlatia.werwowas.datastruct.PlayerData;

import java.util.ArrayList;

/**
 * A fragment representing a single Config detail screen.
 * This fragment is either contained in a {@link ConfigGameListActivity}
 * in two-pane mode (on tablets) or a {@link ConfigGameDetailActivity}
 * on handsets.
 */
public class ConfigGameDetailFragment extends Fragment {
    /**
     * The key representing the item ID that this fragment
     * represents.
     */
    public static final String ARG_ITEM_ID = "de.fenlatia.werwowas.item_id";
    private static final String TAG = "ConfigFragment";

    /**
     * Holds a view id (R.id.gamesettings or R.id.player), not an index; onCreateView switches on
     * it to pick the layout.
     */
    private int mConfigButtonValue = R.id.gamesettings;
    private Spinner mCategorySpinner = null;
    private SeekBar mRoundCountSeekBar = null;
    private RadioGroup mPlayerButtonGroup = null;
    private DBHelper mDbHelper = null;
    private TextView mGameDuration = null;

    /**
     * A value of -1 stands for the random entry at spinner position 0, which matches no stored
     * category.
     */
    private int mSelectedCategoryId = ConstantValues.DEFAULT_SelectedCategory;
    private int mCountOfRounds = ConstantValues.DEFAULT_CountOfRounds;
    private int mCountOfPlayers = ConstantValues.DEFAULT_CountOfPlayers;
    private int mDurationOfRound = ConstantValues.DEFAULT_DurationOfRound;

    private TextView mRoundCountText = null; // Anzeige der Rundenzahl
    private ArrayList<CategoryData> mCategories = null;
    /**
     * Spinner position, not a category id; position 0 is always the random entry, so category
     * positions are shifted by one.
     */
    private Integer mSelectedCatIndex = -1;
    /**
     * Loaded in onCreate; when false, categories of the adult extension are left out of the
     * spinner.
     */
    private boolean mIsAdult = false;
    private boolean mIsPremium = false;
    private boolean mAlertIsShown = false;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ConfigGameDetailFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Closes the helper opened in onCreate and drops view and data references; the fragment is not
     * used again after this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mDbHelper.close();
        mDbHelper = null;
        mCategorySpinner = null;            // Auswahl der Kategorie
        mRoundCountSeekBar = null;          // Auswahl der Rundenanzahl
        mPlayerButtonGroup = null;
        mDbHelper = null;
        mGameDuration = null;
        mSelectedCategoryId = 0;
        mCountOfRounds = 0;
        mCountOfPlayers = 0;
        mDurationOfRound = 0;

        mRoundCountText = null; // Anzeige der Rundenzahl
        mCategories = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Needed because newInstance passes the id through a setter rather than arguments, so only
        // this saved value restores the screen after recreation.
        outState.putInt(ARG_ITEM_ID, mConfigButtonValue);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The index is a button view id such as R.id.gamesettings or R.id.player, stored through
     * setConfigButtonValue.
     */
    public static ConfigGameDetailFragment newInstance(int index) {
        ConfigGameDetailFragment f = new ConfigGameDetailFragment();

        f.setConfigButtonValue(index);

        return f;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without saved state the value from newInstance, or the game-settings default, is kept.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(ARG_ITEM_ID)) {
                mConfigButtonValue = savedInstanceState.getInt(ARG_ITEM_ID);
            }
        }
        mDbHelper = DBHelper.createDBHelper(getActivity().getApplicationContext());
        mDbHelper.open();
        SharedPreferences settings = getActivity().getSharedPreferences("WerWoWasPref", Context.MODE_PRIVATE);
        // Missing keys read as false, so the adult categories stay hidden until the flag has been
        // stored.
        mIsAdult = settings.getBoolean("adult_pack", false);
        mIsPremium = settings.getBoolean("premium_version", false);
        // Preferences are read before any view exists, so fields start at the stored values or,
        // for missing keys, at the ConstantValues defaults.
        getSharedPrereferences();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = null;
        // A replaced detail fragment closes the shared helper in its onDestroy, which runs after
        // this fragment's onCreate.
        mDbHelper.open();
        switch (mConfigButtonValue) {
            case R.id.gamesettings:
                rootView = createGameSettingLayout(inflater, container, savedInstanceState);
                break;
            case R.id.player:
                rootView = createPlayerView(inflater, container, savedInstanceState);
                break;
            // Any other id leaves rootView null, and the fragment then shows no content.
            default:
                break;
        }


        return rootView;
    }

    /**
     * Must be called before onCreateView to take effect, since the layout is chosen only there.
     */
    public void setConfigButtonValue(int configButton) {
        mConfigButtonValue = configButton;
    }

    private View createPlayerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.playerlist, container, false);
        // Expects at least four players from the helper; with fewer, get() throws
        // IndexOutOfBoundsException. Text fields Player1 to Player4 map to list positions 0 to 3.
        ArrayList<PlayerData> players = mDbHelper.getPlayers();
        setPlayer((TextView)rootView.findViewById(R.id.Player1), players.get(0));
        setPlayer((TextView)rootView.findViewById(R.id.Player2), players.get(1));
        setPlayer((TextView)rootView.findViewById(R.id.Player3), players.get(2));
        setPlayer((TextView)rootView.findViewById(R.id.Player4), players.get(3));

        Button saveButton = (Button) rootView.findViewById(R.id.SaveButton);
        // Reads the current players again rather than reusing the list above, then replaces only
        // their names from the four text fields before storing them.
        saveButton.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View v) {
                String name;
                ArrayList<PlayerData> players = mDbHelper.getPlayers();
                // getView() is non-null only while the view exists, which holds for a click on
                // that view.
                TextView t = (TextView)getView().findViewById(R.id.Player1);
                name = t.getText().toString();
                players.get(0).setName(name);
                TextView t1 = (TextView)getView().findViewById(R.id.Player2);
                name = t1.getText().toString();
                players.get(1).setName(name);
                TextView t2 = (TextView)getView().findViewById(R.id.Player3);
                name = t2.getText().toString();

                players.get(2).setName(name);
                mDbHelper.updatePlayer(players);
                TextView t3 = (TextView)getView().findViewById(R.id.Player4);
                name = t3.getText().toString();
                players.get(3).setName(name);
                mDbHelper.updatePlayer(players);
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.PlayerStored),Toast.LENGTH_LONG).show();
            }
        });
        return rootView;
    }
    private void setPlayer(TextView t, PlayerData p) {
        t.setText(p.getName());
    }

    /**
     * Writes all four settings in one commit, which completes synchronously before returning;
     * every listener below calls this after a change.
     */
    private void setSharedPrereferences() {
        SharedPreferences settings = getActivity().getSharedPreferences("WerWoWasPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("SelCat", mSelectedCategoryId);
        editor.putInt("COR", mCountOfRounds);
        editor.putInt("COP", mCountOfPlayers);
        editor.putInt("DOR", mDurationOfRound);
        editor.commit();
    }

    /**
     * Each current field value serves as the default, so a missing key leaves the field unchanged.
     */
    private void getSharedPrereferences() {
        SharedPreferences settings = getActivity().getSharedPreferences("WerWoWasPref", Context.MODE_PRIVATE);
        mSelectedCategoryId = settings.getInt("SelCat", mSelectedCategoryId);
        mCountOfRounds = settings.getInt("COR", mCountOfRounds);
        mCountOfPlayers = settings.getInt("COP", mCountOfPlayers);
        mDurationOfRound = settings.getInt("DOR", mDurationOfRound);
    }


    private View createGameSettingLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gamesettings, container, false);

        // Re-read so the form shows values stored after onCreate, for example by an earlier view
        // of this fragment.
        getSharedPrereferences();

        mGameDuration = (TextView) rootView.findViewById(R.id.PlayDuration);
        initGameDuration();

        mCategorySpinner = (Spinner) rootView.findViewById(R.id.CategorieList);
        initCategory();
        // Maps the chosen label back to a category id by name; the first category whose name
        // matches wins, and if none matches the previous id stays.
        mCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String data = (String)mCategorySpinner.getAdapter().getItem(position);
                mSelectedCatIndex = position;
                // Compares with the localized random label, so the check follows the device
                // language used in initCategory.
                if (!data.equals(getActivity().getResources().getString(R.string.Zufall))) {   // all Categories is -1
                    for (int ii = 0; ii < mCategories.size(); ii++) {
                        if (mCategories.get(ii).getName().equals(data)) {
                            mSelectedCategoryId = mCategories.get(ii).getId();
                            break;
                        }
                    }
                } else {
                    mSelectedCategoryId = -1;
                }
                // Stored on every selection, even when the same category is picked again.
                setSharedPrereferences();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Restores the last known position so the spinner never stays empty.
                mCategorySpinner.setSelection(mSelectedCatIndex);
            }
        });

        /** Eintellen der Anzahl der Runden.
         * Anzahl der zu spielenden Runden. Eine Runde ist vorbei, wenn jeder Spieler gespielt hat.
         * Ein Seekbar wird genutzt, um die Anzahl zu wählen.
         */

        mRoundCountSeekBar = (SeekBar) rootView.findViewById(R.id.SeekBarRoundCount);
        // Progress is set before the listener is attached, so showing the stored value does not
        // write preferences.
        mRoundCountSeekBar.setProgress(mCountOfRounds);
        mRoundCountSeekBar.setIndeterminate(false);
        mRoundCountText = (TextView)rootView.findViewById(R.id.Rundenzahl);
        mRoundCountText.setText(rootView.getResources().getString(R.string.Rundenzahl) + " " + mCountOfRounds);
        // Both onStopTrackingTouch and onProgressChanged clamp a round count of 0 to 1, save, and
        // update the duration and the label.
        mRoundCountSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int oldCountOfRounds = mCountOfRounds;
                // Acts only when a secondary progress is set; a value of 0 there is ignored.
                if (seekBar.getSecondaryProgress() != 0) {
                    mCountOfRounds = seekBar.getSecondaryProgress();
                    if (oldCountOfRounds != mCountOfRounds) {
                        if (mCountOfRounds == 0) {
                            mCountOfRounds = 1;
                            mRoundCountSeekBar.setProgress(mCountOfRounds);
                        }
                        setSharedPrereferences();
                        initGameDuration();
                        mRoundCountText.setText(getView().getResources().getString(R.string.Rundenzahl) + " " + mCountOfRounds);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Example: dragging from 2 to 0 sets the count to 0, then clamps it to 1; the nested
            // setProgress(1) callback sees old 1 and new 1 and does nothing, so the outer call
            // saves 1 and shows it.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int oldCountOfRounds = mCountOfRounds;
                mCountOfRounds = progress;

                if (oldCountOfRounds != mCountOfRounds) {
                    if (mCountOfRounds == 0) {
                        mCountOfRounds = 1;
                        mRoundCountSeekBar.setProgress(mCountOfRounds);
                    }
                    setSharedPrereferences();
                    initGameDuration();
                    mRoundCountText.setText(getView().getResources().getString(R.string.Rundenzahl) + " " + mCountOfRounds);
                    // The value already equals the bar here unless it was clamped, so this call
                    // normally changes nothing.
                    mRoundCountSeekBar.setProgress(mCountOfRounds);
                }
            }
        });

        /** Die Radiobuttons für die Spieleranzahl initialisieren
         */

        // Index = Spieleranzahl - 2
        ArrayList<Integer> playerCountButtonsId = new ArrayList<Integer>();
        // List position is the player count minus 2, so a stored count outside 2 to 4 throws when
        // the matching button is looked up.
        playerCountButtonsId.add(R.id.TwoPlayButton);
        playerCountButtonsId.add(R.id.ThreePlayerButton);
        playerCountButtonsId.add(R.id.FourPlayerButton);

        ((RadioButton) rootView.findViewById(playerCountButtonsId.get(mCountOfPlayers - 2))).setChecked(true);

        /** Anlegen eines Radiogroup und setzen des Listeners für die Radiogroup.
         */
        mPlayerButtonGroup = (RadioGroup)rootView.findViewById(R.id.PlayButtonGroup);
        // The stored count's button is checked before this listener is attached, so the initial
        // check does not save again.
        mPlayerButtonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int oldCountOfPlayers = mCountOfPlayers;
                switch (checkedId) {
                    case R.id.TwoPlayButton:
                        mCountOfPlayers = 2;
                        break;
                    case R.id.ThreePlayerButton:
                        mCountOfPlayers = 3;
                        break;
                    case R.id.FourPlayerButton:
                        mCountOfPlayers = 4;
                        break;
                    default:
                        break;
                }
                // An unknown checked id leaves the count unchanged and skips the save.
                if (oldCountOfPlayers != mCountOfPlayers) {
                    setSharedPrereferences();
                    initGameDuration();
                }
            }
        });

        /** ***** Radiobuttons fuer die Rundenzeit
         *
         */
        ArrayList<Integer> durationButtonsId = new ArrayList<Integer>();
        // List position is the minutes minus 1, so a stored duration outside 1 to 3 throws when
        // the button is looked up.
        durationButtonsId.add(R.id.OneMinuteButton);
        durationButtonsId.add(R.id.TwoMinuteButton);
        durationButtonsId.add(R.id.ThreeMinuteButton);

        ((RadioButton) rootView.findViewById(durationButtonsId.get(mDurationOfRound - 1))).setChecked(true);

        // As with the player buttons, the stored duration is checked before the listener is
        // attached, and only a real change saves and recomputes the total.
        RadioGroup durationButtonGroup = (RadioGroup)rootView.findViewById(R.id.DurationRadioButtonGroup);
        durationButtonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int oldDurationOfRound = mDurationOfRound;
                switch (checkedId) {
                    case R.id.OneMinuteButton:
                        mDurationOfRound = 1;
                        break;
                    case R.id.TwoMinuteButton:
                        mDurationOfRound = 2;
                        break;
                    case R.id.ThreeMinuteButton:
                        mDurationOfRound = 3;
                        break;
                    default:
                        break;
                }

                if (oldDurationOfRound != mDurationOfRound) {
                    setSharedPrereferences();
                    initGameDuration();
                }
            }
        });
        return rootView;
    }

    /**
     * Shows at most one dialog at a time. The flag is cleared when the dialog is closed.
     */
    void alert (String message) {
        if (!mAlertIsShown) {
            android.app.AlertDialog.Builder bld = new android.app.AlertDialog.Builder(getActivity());
            bld.setMessage(message);
            bld.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    mAlertIsShown = false;
                }
            });
            bld.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    mAlertIsShown = false;
                }
            });
            // Set before show so a second call made while the dialog is open returns early.
            mAlertIsShown = true;
            bld.create().show();
        }
    }

    /**
     * Fills the spinner with the random label first, then every category allowed by the adult
     * flag, and selects the stored category.
     */
    private void initCategory() {
        /***** Spinner für die Kategorie Auswahl *****/
        if (mCategories == null) {
            // Categories are loaded once per fragment and reused by later view creations.
            mCategories = mDbHelper.getCategories(-1);
        }

        ArrayList<String> catNames = new ArrayList<String>();
        catNames.add(getActivity().getResources().getString(R.string.Zufall));



        // If the stored id is -1 or belongs to a filtered-out category, the selection stays at 0,
        // the random entry.
        mSelectedCatIndex = 0;
        for (int ii = 0; ii < mCategories.size(); ii++) {
            if (mIsAdult || mCategories.get(ii).getExtensionId() != ConstantValues.EXTENSION_ADULT) {
                catNames.add(mCategories.get(ii).getName());
                // Example: categories A (id 5), B (id 7, adult) and C (id 9), adult off, stored id
                // 9: names become random label, A, C, and the index becomes 2.
                if (mCategories.get(ii).getId() == mSelectedCategoryId) {
                    mSelectedCatIndex = catNames.size()-1;
                }
            }
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, catNames);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        mCategorySpinner.setAdapter(dataAdapter);
        // Uses the index computed above, so it must run after the loop fills catNames.
        mCategorySpinner.setSelection(mSelectedCatIndex);

    }

    private void initGameDuration() {
        // Total play time in minutes as rounds times players times minutes per round; for example
        // 5 rounds, 3 players and 2 minutes give 30. Requires mGameDuration to be set first.
        int gd = mCountOfRounds * mCountOfPlayers * mDurationOfRound;
        CharSequence text = Integer.toString(gd);
        mGameDuration.setText(text);
    }
}
