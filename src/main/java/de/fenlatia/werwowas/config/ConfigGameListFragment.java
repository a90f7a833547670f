package de.fenlatia.werwowas.config;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import de.fenlatia.werwowas.R;

/**
 * A fragment showing the config buttons.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnButtonPressed}
 * interface.
 */
public class ConfigGameListFragment extends Fragment {

    /**
     * A no-op callback, so clicks before attach find a listener.
     */
    private static OnButtonPressed ifCallbacks = new OnButtonPressed() {
        @Override
        public void onButtonPressed(Integer id) {

        }
    };

    private OnButtonPressed ifButtonPressed = ifCallbacks;


    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ConfigGameListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View settingButtonList = inflater.inflate(R.layout.config_game_list_fragment, container, false);

        return settingButtonList;
    }

    private void addOnClickListener() {
        // The buttons are looked up through the activity, so this needs the fragment view already
        // in the activity hierarchy. That is why it runs from onStart.
        Button gamesetting = (Button) getActivity().findViewById(R.id.gamesettings);
        Button player = (Button) getActivity().findViewById(R.id.player);
        gamesetting.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View v) {
                ifButtonPressed.onButtonPressed(R.id.gamesettings);
            }
        }
        );
        player.setOnClickListener(new Button.OnClickListener(){
                                      @Override
                                      public void onClick(View v) {
                                          ifButtonPressed.onButtonPressed(R.id.player);
                                      }
                                  }
        );
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnButtonPressed; otherwise the ClassCastException
            // ends the attach.
            ifButtonPressed = (OnButtonPressed) activity;
        } catch (ClassCastException e) {
            throw e;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ifButtonPressed = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start. setOnClickListener replaces the previous listener, so listeners do
        // not pile up.
        addOnClickListener();

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnButtonPressed {
        void onButtonPressed(Integer id);

    }

}
