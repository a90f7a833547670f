package de.fenlatia.werwowas;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.widget.Toast;

import de.fenlatia.util.CSVReader2Database;
import de.fenlatia.werwowas.datastruct.CategoryData;
import de.fenlatia.werwowas.datastruct.GameData;
import de.fenlatia.werwowas.datastruct.ItemData;
import de.fenlatia.werwowas.datastruct.PlayerData;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DBHelper extends SQLiteOpenHelper {

    // -------------  Constants for DB Handling ------------
    public static final int Err_OK = 0;
    public static final int Err_NO_NAME = 1;
    public static final int Err_NOSTARTDATE = 2;
    public static final int Err_STOPAFTESTART = 3;
    public static final int Err_UPDATE = 99;
    public static final int Err_UPDATE_HALLOFFAME = 100;
    public static final int Err_READDATAFROMCSV = 111;
    public static final int Err_CSVNOFOUND = 112;

    // ----------------  Permanent class variables ------------
    private static DBHelper mDbHelper = null;
    private static final String DB_NAME = "werwaswo.db";
    /**
     * Raising this number runs onUpgrade, which discards all stored data.
     */
    private static final int DB_VERSION = 4;   // version of database
    private static final String TABLE_NAME_CATEGORY = "ta_catgeory";
    private static final String TABLE_NAME_GAME = "ta_game";
    private static final String TABLE_NAME_ITEM = "ta_item";
    private static final String TABLE_NAME_PLAYER = "ta_player";
    private static final String TABLE_NAME_HALLOFFAME = "ta_halloffame";
    private static final String CREATE_TABLE_CATEGORY =
            "create table ta_catgeory(_id INTEGER primary key, " +
                    " extension_id INTEGER not null, name VARCHAR(30) not null) ";
    private static final String CREATE_TABLE_GAME =
            "create table ta_game (_id INTEGER primary key autoincrement, " +
                    " status INETGER not null, date VARCHAR(30),  act_round INTEGER not null, " +
                    "act_player integer, act_timer integer, category_id integer, " +
                    " word_2_guess VARCHAR(160), possible_points INTEGER, " +
                    "player_1 VARCHAR(30), player_2 VARCHAR(30), player_3 VARCHAR(30), " +
                    "player_4 VARCHAR(30), player_score_1 INTEGER, player_score_2 INTEGER, " +
                    "player_score_3 INTEGER, player_score_4 INTEGER, " +
                    "player_ranking_1 INTEGER, player_ranking_2 INTEGER, " +
                    "player_ranking_3 INTEGER, player_ranking_4 INTEGER)";
    private static final String CREATE_TABLE_ITEM =
            "create table ta_item (_id INTEGER primary key autoincrement, " +
                    " category_id INETGER not null, level INTEGER not null, " +
                    "item VARCHAR(160) not null)";
    private static final String CREATE_TABLE_PLAYER =
            "create table ta_player (_id INTEGER primary key autoincrement, " +
                    " name VARCHAR(30) not null ) ";
    private static final String CREATE_TABLE_HALLOFFAME =
            "create table ta_halloffame (_id INTEGER primary key autoincrement, " +
                    " name VARCHAR(30) not null, " +
                    " points INTEGER not null, " +
                    " date VARCHAR(30) not null) ";

    // --------------- Variables for the DB handling ------------
    private SQLiteDatabase db = null;
    private Context context;
    private boolean dbIsNew = false;    // true, if onCreate is called (== first start of the app)

    // ------------ Methods for the DB Handling ---------------
    /* --- Public access to dbIsNew variable */
    public boolean isDbNew()    {
        return dbIsNew;
    }
    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /* =========================================================================================
    *   Create the database helper, if it doesn't exist yet
    *   @param:     context of the app
    *   =========================================================================================
    */
    public static DBHelper createDBHelper(Context context) {
        // The first context passed in is kept for the whole process. Later calls return the same
        // instance and ignore their context.
        if (mDbHelper == null)
            mDbHelper = new DBHelper(context);

        return mDbHelper;
    }

    /**
     * This returns null until createDBHelper has been called.
     */
    public static DBHelper getInstance() {
        return mDbHelper;
    }
    /* =======================================================================================
     * Open database
     * =======================================================================================
     */
    public void open() {
        // A new handle is fetched only when there is none or the old one was closed. On
        // SQLiteException only a toast is shown and db keeps its previous value. Methods that
        // never call open() themselves depend on an earlier successful open.
        if (db == null || !db.isOpen()) {
            try {
                db = this.getWritableDatabase();
            }
            catch(SQLiteException SQLE) {
                Toast.makeText(context, context.getResources().getString(R.string.ERR_NO_DEB),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /* =========================================================================================
    *   Insert entry into the category table
    *   @param:     category data object
    *   @return:    category_id, if successful negativ value, if an error occurred
    *   =========================================================================================
    */
    public long insertCategory(CategoryData category) {
        ContentValues values = new ContentValues();
        // The caller supplies _id, so category ids are fixed rather than generated. An _id already
        // in the table makes insert return -1.
        values.put("_id", category.getId());
        values.put("name", category.getName());
        values.put("extension_id", category.getExtensionId());
        long rv =  db.insert(TABLE_NAME_CATEGORY, null, values);
        return rv;
    }

    /* =========================================================================================
     *   Insert player into the player table
     *   @param:     player data object
     *   @return:    player_id, if successful, negativ value, if an error occurred
     *   =========================================================================================
     */
    public long insertPlayer(PlayerData player) {
        ContentValues values = new ContentValues();
        values.put("name", player.getName());
        long rv =  db.insert(TABLE_NAME_PLAYER, null, values);
        return rv;
    }

    /* =========================================================================================
    *   Insert entry into the items table
    *   @param:     item data object
    *   @return:    row id of the item, if successful negativ value, if an error occurred
    *   =========================================================================================
    */
    public long insertItem(ItemData item) {
        ContentValues values = new ContentValues();
        values.put("item", item.getItem());
        // getCategoryByName yields null unless exactly one category has this name. The item then
        // gets a null category_id, the not-null column rejects it, and insert returns -1.
        values.put("category_id", getCategoryByName(item.getCategory()));
        values.put("level", item.getLevel());
        long rv =  db.insert(TABLE_NAME_ITEM, null, values);
        return rv;
    }

    /* =========================================================================================
     *   Insert entry into the game table
     *   @param:     game data object
     *   @return:    game_id to the inserted SQLlite database row, if successful and negativ
     *               value in case an error occurred
     *  The returnes gameId is also set in the object
     *   =========================================================================================
     */
    public long insertGame(GameData game) {
        ContentValues values = new ContentValues();
        values.put("status", game.getStatus());
        values.put("date", convertDateStr(game.getDate()));

        values.put("act_round", game.getActRound());
        values.put(" act_player", game.getActPlayer());
        values.put(" category_id", game.getCategoryId());

        values.put(" player_1", game.getPlayer1());
        values.put(" player_2", game.getPlayer2());
        values.put(" player_3", game.getPlayer3());
        values.put(" player_4", game.getPlayer4());

        values.put(" player_score_1", game.getPlayerScore1());
        values.put(" player_score_2", game.getPlayerScore2());
        values.put(" player_score_3", game.getPlayerScore3());
        values.put(" player_score_4", game.getPlayerScore4());

        values.put(" player_ranking_1", game.getPlayerRanking1());
        values.put(" player_ranking_2", game.getPlayerRanking2());
        values.put(" player_ranking_3", game.getPlayerRanking3());
        values.put(" player_ranking_4", game.getPlayerRanking4());

        values.put(" word_2_guess", game.getWordToGuess());
        values.put("possible_points", game.getPossiblePoints());

        long rv =  db.insert(TABLE_NAME_GAME, null, values);

        // The row id is stored even when the insert failed, in which case the object carries -1.
        game.set_id(rv);    // set also the row id in the game object

        return rv;
    }

    /* =======================================================================================
    * read a given category from the category table
    * @param:      category name, which should be read
    * @return:     the id of the category or null if category wasn't found
    * =======================================================================================
    */
    public Long getCategoryByName(String category) {
        Cursor cursor = null;  // Cursor of the query
        Long id = null;  // id to be returned

        if ((cursor = db.query(TABLE_NAME_CATEGORY,
                new String[]{"_id", "name", "extension_id"},
                "name = ?", new String[]{category}, null, null, null)) !=
                null) {
            // Exactly one match is required; a name stored twice counts as not found.
            if ((cursor.getCount() == 1) && (cursor.moveToFirst())) {
                id = (long) cursor.getInt(cursor.getColumnIndex("_id"));
            }
            cursor.close();
        }
        return id;
    }

    /* =========================================================================================
     * read a given game from the game table
     * @param:      the id of game to be read
     * @return:     a filled GameData object or null in case an error occurred
     * =========================================================================================
     */
    public GameData getGame(Long gameId) {
        Cursor cursor = null;  // Cursor of the query
        GameData game = null;  // Game to be returned

        cursor = db.query(TABLE_NAME_GAME, new String[] {"_id", "status", "date", "act_round", "act_player", "category_id",
            "word_2_guess", "possible_points","player_1","player_2","player_3","player_4",
            "player_score_1", "player_score_2","player_score_3","player_score_4",
            "player_ranking_1", "player_ranking_2","player_ranking_3","player_ranking_4"},
            "_id = ?", new String[] {"" + gameId}, null, null, null);

        // Only the player names and the fields read below are filled in. _id and act_timer are not
        // read from the row.
        if(cursor != null && cursor.getCount() == 1 && cursor.moveToFirst()) {
            game = new GameData( cursor.getString(cursor.getColumnIndex("player_1")),
                    cursor.getString(cursor.getColumnIndex("player_2")),
                    cursor.getString(cursor.getColumnIndex("player_3")),
                    cursor.getString(cursor.getColumnIndex("player_4"))
            );
            game.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            game.setActRound(cursor.getInt(cursor.getColumnIndex("act_round")));
            GregorianCalendar strDate = convert2Date(cursor.getString(cursor.getColumnIndex("date")));
            game.setDate(strDate);

            game.setCategoryId(cursor.getLong(cursor.getColumnIndex("category_id")));
            game.setActPlayer(cursor.getLong(cursor.getColumnIndex("act_player")));
            game.setWordToGuess(cursor.getString(cursor.getColumnIndex("word_2_guess")));
            game.setPossiblePoints(cursor.getInt(cursor.getColumnIndex("possible_points")));

            game.setPlayerScore1(cursor.getInt(cursor.getColumnIndex("player_score_1")));
            game.setPlayerScore2(cursor.getInt(cursor.getColumnIndex("player_score_2")));
            game.setPlayerScore3(cursor.getInt(cursor.getColumnIndex("player_score_3")));
            game.setPlayerScore4(cursor.getInt(cursor.getColumnIndex("player_score_4")));

            game.setPlayerRanking1(cursor.getInt(cursor.getColumnIndex("player_ranking_1")));
            game.setPlayerRanking2(cursor.getInt(cursor.getColumnIndex("player_ranking_2")));
            game.setPlayerRanking3(cursor.getInt(cursor.getColumnIndex("player_ranking_3")));
            game.setPlayerRanking4(cursor.getInt(cursor.getColumnIndex("player_ranking_4")));

        }
        if(cursor != null)
            cursor.close();
        return game;
    }

    /** ========================================================================================
     * get the game in a given state from the table game
     * @param:      status, in which the game should be to be read from database
     * @return:     the game object or null if no game with the given state
     * ========================================================================================
     */
    public GameData getGameFromState(long status) {
        Cursor cursor = null;  // Cursor of the query
        GameData game = null;  // Game to be returned

        cursor = db.query(TABLE_NAME_GAME, new String[] {"_id", "status", "date", "act_round", "category_id",
                "act_player", "act_timer", "word_2_guess",
                "possible_points","player_1","player_2","player_3","player_4",
                "player_score_1", "player_score_2","player_score_3","player_score_4",
                "player_ranking_1", "player_ranking_2","player_ranking_3","player_ranking_4"},
                "status = ?",
                new String[] {"" + status}, null, null, null);
        if(cursor != null) {
            // The first row with this status is taken. The query has no ordering, so with several
            // matching games it is not fixed which one is returned.
            if (cursor.moveToFirst()) {
                game = new GameData(cursor.getString(cursor.getColumnIndex("player_1")),
                        cursor.getString(cursor.getColumnIndex("player_2")),
                        cursor.getString(cursor.getColumnIndex("player_3")),
                        cursor.getString(cursor.getColumnIndex("player_4")));
                game.set_id((long)cursor.getInt(cursor.getColumnIndex("_id")));
                game.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                game.setActRound(cursor.getInt(cursor.getColumnIndex("act_round")));
                game.setActTimer(cursor.getInt(cursor.getColumnIndex("act_timer")));
                GregorianCalendar strDate = convert2Date(cursor.getString(cursor.getColumnIndex("date")));
                game.setDate(strDate);

                game.setWordToGuess(cursor.getString(cursor.getColumnIndex("word_2_guess")));
                game.setPossiblePoints(cursor.getInt(cursor.getColumnIndex("possible_points")));

                game.setActPlayer(cursor.getLong(cursor.getColumnIndex("act_player")));

                game.setCategoryId(cursor.getLong(cursor.getColumnIndex("category_id")));

                game.setPlayerScore1(cursor.getInt(cursor.getColumnIndex("player_score_1")));
                game.setPlayerScore2(cursor.getInt(cursor.getColumnIndex("player_score_2")));
                game.setPlayerScore3(cursor.getInt(cursor.getColumnIndex("player_score_3")));
                game.setPlayerScore4(cursor.getInt(cursor.getColumnIndex("player_score_4")));

                game.setPlayerRanking1(cursor.getInt(cursor.getColumnIndex("player_ranking_1")));
                game.setPlayerRanking2(cursor.getInt(cursor.getColumnIndex("player_ranking_2")));
                game.setPlayerRanking3(cursor.getInt(cursor.getColumnIndex("player_ranking_3")));
                game.setPlayerRanking4(cursor.getInt(cursor.getColumnIndex("player_ranking_4")));
            }
            cursor.close();
        }

        return game;
    }

    /** ==========================================================================================
     * update an existing game in the table, which ID is part of the game object
     * @param:  game, data object containing the actual data of the game.
     * @return: if no error occurred, an Err value with value 0 is returned, in other case a non 0
     * value will be set to indicate an error occurred.
     * ===========================================================================================
     */
    public int updateGame(GameData game) {
        // If checkConsistence fails, Err_UPDATE is returned and nothing is written.
        int errNo = checkConsistence(game);

        if(errNo != Err_OK) {
            Toast.makeText(context, context.getResources().getString(R.string.ERRUpdateGame) + " (errno=1)", Toast.LENGTH_LONG).show();
        }
        else {
            open();
            // Player names are not part of the update; they keep the values written by insertGame.
            ContentValues args = new ContentValues();
            args.put("status", game.getStatus());
            args.put("date", convertDateStr(game.getDate()));
            args.put("act_round", game.getActRound());
            args.put("act_timer", game.getActTimer());
            args.put("act_player", game.getActPlayer());
            args.put("category_id", game.getCategoryId());
            args.put("word_2_guess", game.getWordToGuess());
            args.put("possible_points", game.getPossiblePoints());

            args.put("player_score_1", game.getPlayerScore1());
            args.put("player_score_2", game.getPlayerScore2());
            args.put("player_score_3", game.getPlayerScore3());
            args.put("player_score_4", game.getPlayerScore4());

            args.put("player_ranking_1", game.getPlayerRanking1());
            args.put("player_ranking_2", game.getPlayerRanking2());
            args.put("player_ranking_3", game.getPlayerRanking3());
            args.put("player_ranking_4", game.getPlayerRanking4());

            db.beginTransaction();
            // Zero changed rows means no game has this id. The transaction then ends without being
            // marked successful.
            if (db.update(TABLE_NAME_GAME, args, "_id = ?", new String[] {"" + game.get_id()}) == 0) {
                errNo = Err_UPDATE;
                Toast.makeText(context, context.getResources().getString(R.string.ERRUpdateGame) + " (errno=2)", Toast.LENGTH_LONG).show();
            }
            else {
                db.setTransactionSuccessful();
            }
            db.endTransaction();
        }
        return errNo;
    }

    /**
     * check, if all necessary parameters are set correctly in the game object. In fact the
     * following case must be excluded:
     * <ol>
     *   <li> id of the game is missing </li>
     *   <li> status of the game is missing </li>
     *   <li> the actual round is missing  </li>
     *   <li> the act_player is missing</li>
     * </ol>
     * @return : <code>Err_OK</code> if no error occurred, a non 0 value in other case
     */
    private int checkConsistence(GameData game) {
        int ret = Err_OK;

        if(game.get_id() == null || game.getStatus() == null || game.getActRound() == null ||
                game.getActPlayer() == null) {
                ret = Err_UPDATE;
        }
        return ret;
    }

    /* =========================================================================================
     * get all categories from database
     *
     * @param:   Integer ext_id : id of the according extensions or -1,null if all categories from
     *           all extensions should be returned
     * @return:  ArrayList<CategoryData>, which contains the categories
     * =========================================================================================
     */
    public ArrayList<CategoryData> getCategories(Integer ext_id) {

        ArrayList<CategoryData> categories = new ArrayList<>();
        Cursor cursor;
        Integer id, extensionId;
        String value, where;
        String[] whereValues;

        // null and -1 both mean all extensions. The result is sorted by name and is an empty list
        // if nothing matches.
        if(ext_id == null || ext_id == -1) {
            where = null;
            whereValues = null;
        }
        else {
            where = "extension_id = ?";
            whereValues = new String[]{"" + ext_id};
        }

        cursor = db.query(TABLE_NAME_CATEGORY,
                new String[]{"_id", "extension_id", "name",},
                where, whereValues, null, null,
                "name");
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                id = cursor.getInt(cursor.getColumnIndex("_id"));
                extensionId = cursor.getInt(cursor.getColumnIndex("extension_id"));
                value = cursor.getString(cursor.getColumnIndex("name"));
                CategoryData catData = new CategoryData(id, extensionId, value);
                categories.add(catData);
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        return categories;
    }

    /**
     * query the number of items from
     * @param : category_id, the category_id of whom to count the items. If the given category_id
     * is null or -1, the complete number  of the items within the db table is returned.
     * @return: <code>int</code> value (0..x)
     */
    int queryNumItems(Long categoryId) {
        Long numItems;
        String query = "select count(*) from " + TABLE_NAME_ITEM;

        // categoryId is a Long, so only a number is ever joined into the SQL text.
        if(categoryId == null || categoryId == -1) {
            query += ";";
        }
        else {
            query += " where category_id = "+ categoryId+";";
        }
        SQLiteStatement s = db.compileStatement(query);
        numItems = s.simpleQueryForLong();
        s.close();
        // count(*) is narrowed from long to int.
        return (int) (long) numItems;
    }

    /* =========================================================================================
     * get items from database
     *
     * @param:   Long categoryId: id of the according category or -1 or <code>null</code> if all
     * items except those of the categories in extension 2 should be returned.
     * @return:  ArrayList<ItemData>, which contains the items data.
     * =========================================================================================
     */
    ArrayList<ItemData> getItems(Long categoryId) {

        ArrayList<ItemData> items = new ArrayList<>();
        Cursor cursor;
        String where;
        String[] whereValues;

        if(categoryId == null || categoryId == -1) {
            // exclude the categories of extension 2
            ArrayList<CategoryData> adultCategories = getCategories(ConstantValues.EXTENSION_ADULT);
            where = "category_id not in (";
            // There is one placeholder and one bound value per extension-2 category. For example,
            // ids 10 and 11 give "category_id not in (?, ?)" with the values {"10", "11"}. With no
            // such category the list is "()", which SQLite accepts and which excludes nothing.
            whereValues = new String[adultCategories.size()];
            boolean firstEntry = true;
            int jj = 0;

            for(int ii = 0; ii < adultCategories.size(); ii++) {
                if(firstEntry) {
                    where += "?";
                    firstEntry = false;
                }
                else {
                    where += ", ?";
                }

                whereValues[jj++] = "" + adultCategories.get(ii).getId();
            }
            where += ")";
        }
        else {
            where = "category_id = ?";
            whereValues = new String[]{"" + categoryId};
        }

        // Items come back ordered by category, then by level.
        cursor = db.query(TABLE_NAME_ITEM,
                new String[]{"_id", "category_id", "level",  "item"},
                where, whereValues, null, null, "category_id, level");

        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                Integer id = cursor.getInt(cursor.getColumnIndex("_id"));
                Integer catId = cursor.getInt(cursor.getColumnIndex("category_id"));
                Integer level = cursor.getInt(cursor.getColumnIndex("level"));
                String itemValue = cursor.getString(cursor.getColumnIndex("item"));
                ItemData item = new ItemData(catId, level, itemValue);
                item.setId(id);
                items.add(item);
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        return items;
    }

    /* =========================================================================================
     * read a given player from the player table
     * @param:      player_id, which should be read
     * @return:     a filled playerData object or null in case an error occurred
     * =========================================================================================
     */
    public PlayerData getPlayer(Long playerId) {
        Cursor cursor = null;  // Cursor of the query
        PlayerData player = null;  // Player to be returned

        cursor = db.query(TABLE_NAME_PLAYER, new String[] {"_id", "name"},
                "_id = ?", new String[] {"" + playerId}, null, null, null);
        if(cursor != null) {
            if (cursor.moveToFirst()) {
                player = new PlayerData( cursor.getInt(cursor.getColumnIndex("_id")),
                        cursor.getString(cursor.getColumnIndex("name")));
            }
            if(cursor != null)
                cursor.close();
        }
        return player;
    }

    /**
     * get the players from the database
     * @return ArrayList with PlayerData objects
     */
    public ArrayList<PlayerData> getPlayers() {
        Cursor cursor;
        ArrayList<PlayerData> players = new ArrayList<>();  // Player to be returned

        cursor = db.query(TABLE_NAME_PLAYER, new String[] {"_id", "name"},
                null, null,
                null, null, null);
        if(cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    PlayerData p = new PlayerData( cursor.getInt(cursor.getColumnIndex("_id")),
                            cursor.getString(cursor.getColumnIndex("name")));
                    players.add(p);
                } while (cursor.moveToNext());
            }
            if(cursor != null)
                cursor.close();
        }
        return players;
    }

    /** ========================================================================================
     * Convert the date given in a GregorianCalendar to a string with defined format
     * @param calendar, date that should be converted
     * @param formatStr, e.g. yyyy-MM-dd HH:mm:ss, YYYY_MM_DD etc. If the format string is null,
     *                   a default value "yyyy-MM-dd HH:mm:ss" is set.
     * @return :the date as string or null, if date wasn't available
     * =========================================================================================
     */
    public static String convertDateStr(GregorianCalendar calendar, String formatStr) {
        String s;
        SimpleDateFormat dateFormat;

        // A null calendar yields null, which is stored as NULL in the date column.
        if (calendar == null) {
            s = null;
        } else {
            // The default pattern puts the year first and uses fixed-width fields, so with plain
            // digits the stored strings sort in time order. getHallOfFame's "date ASC" depends on
            // that. Writing and parsing must use the same pattern and locale, or convert2Date
            // cannot read a stored value back.
            if(formatStr == null)
                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            else
                dateFormat = new SimpleDateFormat(formatStr, Locale.getDefault());

            s = dateFormat.format(calendar.getTime());
        }
        return s;
    }

    public static String convertDateStr(GregorianCalendar calendar) {
        return convertDateStr(calendar, null);
    }

    public static GregorianCalendar convert2Date(String strDate, String formatStr) {
        GregorianCalendar calendar = null;
        SimpleDateFormat dateFormat;

        if(formatStr == null)
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        else
            dateFormat = new SimpleDateFormat(formatStr, Locale.getDefault());

        if (strDate != null) {
            try {
                // The calendar exists before parsing starts, so an unparseable string returns a
                // calendar holding the current time, not null. Only a null string gives null.
                calendar = new GregorianCalendar();
                calendar.setTime(dateFormat.parse(strDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return calendar;
    }

    public static GregorianCalendar convert2Date(String strDate) {
        return convert2Date(strDate, null);
    }
    /**
     * delete entry with the given id from the table
     * @param : table name
     * @param : id, id to be deleted.
     * @return: < 1 in case of an error, other value denote how many rows where deleted.
     */
    public int deleteEntry(String table, int id) {
        String[] whereValue = new String[] {"" + id};
        return db.delete(table, "_id = ?", whereValue);
    }

    /* =======================================================================================
     * close the database
     * =======================================================================================
     */
    @Override
    public void close() {
        // Only the handle in db is closed. The field keeps the closed object, and open() then
        // fetches a fresh one.
        if (db != null) {
            if(db.isOpen())
                db.close();
        }
    }

    /* =======================================================================================
     * if class is destroyed, ensure that all resources are released
     * =======================================================================================
     */
    @Override
    protected void finalize() throws Throwable {
        close();
    }

    /* =======================================================================================
     * get's called when no database exists. In fact, we can expect that addressed database is
     * empty. We create the tables, fill in the default players, categories and hall of fame
     * entries and read the items from the raw resource.
     * @ param : SQLiteDatabase db, database to be installed
     * =======================================================================================
     */
    @Override
    public void onCreate(SQLiteDatabase dataBase) {
        int ii;
        // SQLiteOpenHelper calls onCreate from inside getWritableDatabase, before open() has
        // stored the result in the field. insertPlayer, insertCategory and insertHallOfFame all
        // work on the field, so it has to point at the database being built here. insertHallOfFame
        // calls open(), which then finds an open handle and does not call getWritableDatabase a
        // second time.
        if(db == null) {
            db = dataBase;
        }
        db.execSQL(CREATE_TABLE_CATEGORY);
        db.execSQL(CREATE_TABLE_GAME);
        db.execSQL(CREATE_TABLE_ITEM);
        db.execSQL(CREATE_TABLE_PLAYER);
        db.execSQL(CREATE_TABLE_HALLOFFAME);

        // ------------ insert default player into the player table --------------------------------
        db.beginTransaction();

        for(ii = 0; ii < ConstantValues.NAMES.length; ii++) {
            insertPlayer(new PlayerData(-1, ConstantValues.NAMES[ii]));
        }

        // -------------- default categories from the standard folder ---------------------------
        insertCategory(new CategoryData(ConstantValues.CATEGORY_ID_Erde, ConstantValues.EXTENSION_DEFAULT,
                context.getResources().getString(R.string.Erde)));
        // Category ids are given explicitly: 1 to 9 belong to extension 1 and 10 to extension 2.
        // getItems relies on extension 2 to find the categories it leaves out.
        insertCategory(new CategoryData(ConstantValues.CATEGORY_ID_Sprichwoerter, ConstantValues.EXTENSION_DEFAULT,
                context.getResources().getString(R.string.Sprichwoerter)));
        insertCategory(new CategoryData(ConstantValues.CATEGORY_ID_Tiere, ConstantValues.EXTENSION_DEFAULT,
                context.getResources().getString(R.string.Tiere)));
        insertCategory(new CategoryData(ConstantValues.CATEGORY_ID_Pflanzen, ConstantValues.EXTENSION_DEFAULT,
                context.getResources().getString(R.string.Pflanzen)));
        insertCategory(new CategoryData(ConstantValues.CATEGORY_ID_Schule, ConstantValues.EXTENSION_DEFAULT,
                context.getResources().getString(R.string.Schule)));
        insertCategory(new CategoryData(ConstantValues.CATEGORY_ID_Fortbewegung, ConstantValues.EXTENSION_DEFAULT,
                context.getResources().getString(R.string.Fortbewegung)));
        insertCategory(new CategoryData(ConstantValues.CATEGORY_ID_WohnenGebaeude, ConstantValues.EXTENSION_DEFAULT,
                context.getResources().getString(R.string.WohnenGebaeude)));
        insertCategory(new CategoryData(ConstantValues.CATEGORY_ID_Menschen, ConstantValues.EXTENSION_DEFAULT,
                context.getResources().getString(R.string.Menschen)));
        insertCategory(new CategoryData(ConstantValues.CATEGORY_ID_LebenUndNahrung, ConstantValues.EXTENSION_DEFAULT,
                context.getResources().getString(R.string.LebenUndNahrung)));

        // --------------   default categories from the party folder ----------------------------
        insertCategory(new CategoryData(ConstantValues.CATEGORY_ID_Erwachsene, ConstantValues.EXTENSION_ADULT,
                context.getResources().getString(R.string.Erwachsene)));
        // SQLiteOpenHelper already runs onCreate inside its own transaction, so this one is
        // nested. If a nested transaction ends without setTransactionSuccessful, the whole
        // creation is rolled back.
        db.setTransactionSuccessful();
        db.endTransaction();

        // --------------  Defauft entries for the hall of fame ---------------------------------
        for(ii = 0; ii < 10; ii++) {
            // ConstantValues.NAMES must hold at least 10 names. This seeds entries with 0 to 9
            // points. Each call also computes a rank and trims the table, which changes nothing at
            // this size.
            insertHallOfFame(ConstantValues.NAMES[ii], ii, GregorianCalendar.getInstance());
        }

        // read data from csv file into the items table
        readDataInDBTable(R.raw.items);
        // This is set last, so it stays false if creation throws earlier. It is never reset for
        // the life of this instance.
        dbIsNew = true;
    }

    /**
     * Read the data from the raw file into the database
     * @param: id, resource id of the raw file containing the data
     * @return : 0 if everything was OK an error value otherwise
     */
    public int readDataInDBTable(int id) {
        int returnValue = Err_OK;
        InputStream itemsInStream;

        itemsInStream = context.getResources().openRawResource(id);
        InputStreamReader itemsReader;
        try {
            // The charset has to match how the raw items file is encoded. If the reader cannot be
            // created, Err_CSVNOFOUND is returned and the item table is not touched.
            itemsReader = new InputStreamReader(itemsInStream, "ISO-8859-1");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();

            return Err_CSVNOFOUND;
        }
        // Items are written through the db field. During onCreate that field is the database being
        // created.
        CSVReader2Database reader2Database = new CSVReader2Database(itemsReader, db);
        try {
            reader2Database.insertInDB();
        } catch (IOException e) {
            Toast.makeText(context, context.getResources().getString(R.string.ERR_INIT_DB),
                    Toast.LENGTH_LONG).show();
            returnValue = Err_READDATAFROMCSV;
        }
        return returnValue;
    }

    /* ============== creates a new data base in case of an upgrade == all data will be deleted ===
     * get's called when the existing database needs to be upgraded. In our case we take the order
     * to delete all tables and create a new database.
     * @param : SQLiteDatabase db, database to be installed
     * @param : oldVersion, the actual version number
     * @param : newVersion, the requested new version number
     * =========================================================================================
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any change of DB_VERSION ends up here. Every table is dropped and rebuilt with the
        // defaults, including saved games and the hall of fame, so no stored data survives an
        // upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_CATEGORY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_GAME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_ITEM);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_PLAYER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_HALLOFFAME);
        // The parameter hides the field. onCreate adopts this database only if the field is still
        // null.
        onCreate(db);
    }

    /**
     * update the given list of players, players are identified over their id
     * @param : Player , list of player to be updated
     */
    public void updatePlayer(ArrayList<PlayerData> players) {

        db.beginTransaction();
        for(int ii = 0; ii < players.size(); ii++) {
            ContentValues cv = new ContentValues();
            cv.put("name", players.get(ii).getName());
            Integer id = players.get(ii).getId();
            // Players are matched by id, and an id with no row changes nothing. All updates commit
            // together.
            db.update(TABLE_NAME_PLAYER, cv, "_id = " + id, null);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }


    /**
     * Insert entry into the hall of fame table
     * @param:     name, name of the player
     * @param:     points, points that the player gets
     * @param:     date, current date, when the round has finished
     * @return:    ranking of the new entry within the hall of fame
     */
    public int insertHallOfFame(String name, int points, Calendar date) {
        long rv;
        open();
        db.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("points", points);
        values.put("date", DBHelper.convertDateStr((GregorianCalendar)date));
        rv = db.insert(TABLE_NAME_HALLOFFAME, null, values);
        db.setTransactionSuccessful();
        db.endTransaction();
        int rang = 0;
        int counter = 1;

        ArrayList<HallOfFameViewData> hallOfFameArray = getHallOfFame();
        // The loop below raises the rank only when points fall, so the sorted list is expected to
        // run from the highest to the lowest points.
        Collections.sort(hallOfFameArray);

        // determine ranking
        int lastPoints = Integer.MAX_VALUE;

        // This is competition ranking: with points 90, 80, 80, 70 the entries get ranks 1, 2, 2,
        // 4. counter holds how many entries shared the previous score, so the rank jumps by that
        // many when the score drops. Starting lastPoints at Integer.MAX_VALUE gives the first
        // entry rank 1.
        for(int ii = 0; ii < hallOfFameArray.size(); ii++) {
            if(lastPoints > hallOfFameArray.get(ii).getPoints())
            {
                rang += counter;
                counter = 1;
            }
            else if (lastPoints == hallOfFameArray.get(ii).getPoints())
                counter++;
            // The loop breaks before lastPoints is updated, so rang is the rank of the new entry.
            // If the insert failed, rv is -1 and no entry matches, so the rank of the last entry
            // is returned.
            if(hallOfFameArray.get(ii).getId() == rv)
                break;
            lastPoints = hallOfFameArray.get(ii).getPoints();
        }
        // Trimming runs after the rank has been computed, so a returned rank above 50 may belong
        // to an entry that is deleted here.
        cleanHallOfFame();

        return rang;
    }

    /**
     * get all entries of the hall of fame table
     * @return  ArrayList of HallOfFameData Objects, empty if no entries are available
     */
    public ArrayList<HallOfFameViewData> getHallOfFame() {

        open();
        ArrayList<HallOfFameViewData> hallOfFameDataArray = new ArrayList<>();
        Cursor cursor = db.query(TABLE_NAME_HALLOFFAME, new String[]{"_id", "name", "points", "date"},
                null, null, null, null, "points, date ASC");
        if (cursor != null)
        {
            if (cursor.moveToFirst()) {
                do {
                    HallOfFameViewData p = new HallOfFameViewData(cursor.getString(cursor.getColumnIndex("name")),
                            cursor.getInt(cursor.getColumnIndex("points")), cursor.getString(cursor.getColumnIndex("date")));
                    p.setId((long)cursor.getInt(cursor.getColumnIndex("_id")));

                    hallOfFameDataArray.add(p);
                } while (cursor.moveToNext());
            }
            if (cursor != null)
                cursor.close();
        }
        return hallOfFameDataArray;
    }

    /**
     * We maintain 50 entries in the hall of fame. If there are more, the Entries with the lower
     * scores are deleted.
     */
    protected void cleanHallOfFame() {

        open();
        // Rows after the 50th by points are collected for deletion. Among equal points at the cut,
        // which rows are removed is not fixed.
        Cursor cursor = db.query(TABLE_NAME_HALLOFFAME, new String[]{"_id"},
                    null, null, null, null, "points DESC");
        if (cursor != null)
        {
            if (cursor.moveToFirst()) {
                int ii = 0;
                ArrayList<Integer> ids2Delete = new ArrayList<>();
                do {
                    if(++ii > 50)
                        ids2Delete.add(cursor.getInt(cursor.getColumnIndex("_id")));
                } while (cursor.moveToNext());
                // The cursor is closed and nulled before the deletes, so the check below does not
                // close it again.
                cursor.close();
                cursor = null;
                // All deletions commit as one transaction.
                db.beginTransaction();
                for(ii = 0; ii < ids2Delete.size(); ii++)
                    deleteEntry(TABLE_NAME_HALLOFFAME, ids2Delete.get(ii));
                db.setTransactionSuccessful();
                db.endTransaction();
            }
            if (cursor != null)
                cursor.close();
        }
    }

    public static String getActDateAsString(String format) {
        GregorianCalendar now =(GregorianCalendar)GregorianCalendar.getInstance();
        String strDate;

        strDate = DBHelper.convertDateStr(now, format);

        return strDate;
    }

}
