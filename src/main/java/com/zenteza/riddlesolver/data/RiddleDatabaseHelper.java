/*
 * Creates and owns the app's SQLite file. The first time it is opened, it builds the Level, Riddle
 * and Reward tables and fills in eleven levels with their riddles. The query methods open the
 * helper's readable database and return raw Cursors, which the caller must close. The insert and
 * update methods instead work on a SQLiteDatabase that the caller passes in, and return a new row
 * id or a count of changed rows, with -1 when an exception is caught. Model booleans are stored as
 * 1/0 integers, which is what the isSolved=1 filter in querySolvedRiddles relies on. Each riddle
 * points at its level through levelId, which is taken from the row id that insertLevel returns.
 */
package com.zenteza.riddlesolver.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zenteza.riddlesolver.model.Level;
import com.zenteza.riddlesolver.model.Riddle;

/**
 * Extends SQLiteOpenHelper, so the framework decides when to call onCreate or onUpgrade by
 * comparing the version stored in the file with the version passed to super in the constructor.
 */
public class RiddleDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Log tag used for every Log.d call in this class, both for added rows and for caught
     * exceptions.
     */
    private static final String TAG = "RiddleDatabaseHelper";
    private Resources resources;

    public RiddleDatabaseHelper(Context context) {
        // Opens or creates the file named guessdraw.db at schema version 1 with the default cursor
        // factory. Raising this number makes the next open run onUpgrade, which wipes every table
        // and reseeds it, so saved progress and rewards are lost.
        super(context, "guessdraw.db", null, 1);
        resources = context.getResources();
    }

    /**
     * Runs once, when the file has no schema version yet, inside a transaction that
     * SQLiteOpenHelper opens around it. Seeding must use the database passed in: calling
     * getWritableDatabase or getReadableDatabase from here would re-enter the helper while it is
     * still opening.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {

        // levelId is declared INTEGER PRIMARY KEY without AUTOINCREMENT, which makes it an alias
        // for SQLite's rowid. The id that insert returns for a Level row is therefore the levelId
        // value stored in that row.
        String createSql1 = "create table Level(levelId INTEGER PRIMARY KEY NOT NULL,levelName VARCHAR,isSolved INTEGER,isUnlocked INTEGER)";
        database.execSQL(createSql1);

        // With AUTOINCREMENT, ids that SQLite assigns itself are never reused after deletes.
        // levelId has no foreign key constraint, so the schema does not stop a riddle from
        // pointing to a level that does not exist.
        String createSql2 = "create table Riddle(riddleId INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL,levelId INTEGER,riddleQuestion VARCHAR,riddleAnswer VARCHAR,isSolved INTEGER,isUnlocked INTEGER)";
        database.execSQL(createSql2);

        // rewardDate is free text with no unique constraint, so the same date can be stored in
        // more than one row.
        String createSql3 = "create table Reward(rewardId INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL,rewardDate VARCHAR)";
        database.execSQL(createSql3);

        // Seed the levels and their riddles; each level's riddles use the row id returned for that level
        Level level = new Level("Beginner", false, true);

        // The long row id is narrowed to int and used as the levelId for every riddle below. If
        // the insert fails, this becomes -1 and the riddles that follow are stored under levelId
        // -1.
        int levelId = (int) insertLevel(database, level);
        // Every seeded riddle is built with false then true as its last two arguments, and
        // insertRiddle stores those through the isSolved and isUnlocked getters.
        insertRiddle(database, new Riddle(levelId, "What has many keys, but can't even open a single door?", "piano", false, true));
        insertRiddle(database, new Riddle(levelId, "I'm not clothes but I cover your body; The more I'm used, the thinner I grow. What am I?", "soap", false, true));
        insertRiddle(database, new Riddle(levelId, "I'm tall when I'm young and I'm short when I'm old. What am I?", "candle", false, true));
        insertRiddle(database, new Riddle(levelId, "I am taken from a mine, and shut up in a wooden case, from which I am never released, and yet I am used by almost everybody.", "Pencil lead", false, true));

        insertRiddle(database, new Riddle(levelId, "I am not alive, but I grow; I don't have lungs, but I need air; I don't have a mouth, but water kills me. What am I?", "fire", false, true));
        insertRiddle(database, new Riddle(levelId, "What has hands but cannot clap?", "clock", false, true));
        insertRiddle(database, new Riddle(levelId, "What is at the end of a rainbow?", "w", false, true));
        insertRiddle(database, new Riddle(levelId, "Tomorrow\u2019s yesterday. Yesterday\u2019s tomorrow. What is it?", "Today", false, true));
        insertRiddle(database, new Riddle(levelId, "What goes up when the rain comes down?", "umbrella", false, true));
        insertRiddle(database, new Riddle(levelId, "When does Christmas come before Thanksgiving?", "in dictionary", false, true));
        insertRiddle(database, new Riddle(levelId, "I \u00a0have a head and a tail but no body. What am I?", "coin", false, true));
        insertRiddle(database, new Riddle(levelId, "What goes round the house and in the house but never touches the house?", "Sun", false, true));
        insertRiddle(database, new Riddle(levelId, "I am the enemy of all that is good and right. Five letters is the length of my name. Remove the first and evil I remain.", "devil", false, true));
        insertRiddle(database, new Riddle(levelId, "What lives as long as it eats but dies when it drinks?", "fire", false, true));
        insertRiddle(database, new Riddle(levelId, "What kind of nut has no shell?", "Doughnut", false, true));
        insertRiddle(database, new Riddle(levelId, "A little pool with two layers of wall around it. One white and soft and the other dark and hard, amidst a light brown grassy lawn with an outline of a green grass. What am I?", "Coconut", false, true));
        insertRiddle(database, new Riddle(levelId, "A man was just doing his job when his suit was torn. Why did he die three minutes later. What is his job?", "astronaut\u00a0", false, true));
        insertRiddle(database, new Riddle(levelId, "One time every year, there is a very special day. Little have the same, everyone party a different way.", "Birthday", false, true));
        insertRiddle(database, new Riddle(levelId, "What is type of room has no windows, no furniture and nobody lives in it?", "mushroom", false, true));
        insertRiddle(database, new Riddle(levelId, "What do you call a dog that sweats too much?", "hotdog", false, true));

        // levelId is reassigned to the new level's row id, so the riddles below attach to this
        // level rather than the previous one. This level and every later one are built with false
        // as the third argument, while only the first level is built with true.
        levelId = (int) insertLevel(database, new Level("Student", false, false));
        insertRiddle(database, new Riddle(levelId, "Our dinner guests cry that we are evil, when they notice their place in the meal. But its no big deal why; we are just one big happy tribe! And we get reall fed up with people! Who, What or Are we?", "Cannibals", false, true));
        insertRiddle(database, new Riddle(levelId, "What is black when you buy it, red when you use it, and gray when you throw it away?", "Charcoal", false, true));
        insertRiddle(database, new Riddle(levelId, "What belongs to you, but other people use it more than you?", "name", false, true));
        insertRiddle(database, new Riddle(levelId, "What starts with the letter \"t\", is filled with \"t\" and ends in \"t\"?", "teapot", false, true));
        insertRiddle(database, new Riddle(levelId, "I go in dry and come out wet. The longer I\u2019m in, the stronger I get. What am I?", "tea bag", false, true));
        insertRiddle(database, new Riddle(levelId, "This is as light as a feather, yet no man can hold it for long. What am I?", "Breath", false, true));
        insertRiddle(database, new Riddle(levelId, "What goes around the world but stays in a corner?", "stamp", false, true));
        insertRiddle(database, new Riddle(levelId, "I travel the world and I am drunk constantly. Who am I?", "water", false, true));
        insertRiddle(database, new Riddle(levelId, "What comes once in a minute, twice in a moment, but never in a thousand years?", "m", false, true));
        insertRiddle(database, new Riddle(levelId, "They are Dark, and always on the run. without the sun, would be none.", "Shadows", false, true));
        insertRiddle(database, new Riddle(levelId, "What always works with something in its eye?", "Needle", false, true));
        insertRiddle(database, new Riddle(levelId, "You use a knife to slice my head and weep beside me when I am dead. What am I?", "Onion", false, true));
        insertRiddle(database, new Riddle(levelId, "What has a neck but no head?", "Bottle", false, true));
        insertRiddle(database, new Riddle(levelId, "I can be cracked, I can be made. I can be told, I can be played. What am I?", "joke", false, true));
        insertRiddle(database, new Riddle(levelId, "No matter how little or how much you use me, you change me every month. What am I?", "Calendar", false, true));
        insertRiddle(database, new Riddle(levelId, "I am a seed, three letters in the name. Take away two and I sound quite the same. What am I?", "Pea", false, true));
        insertRiddle(database, new Riddle(levelId, "What is black when it is clean and white when it is dirty?", "Blackboard", false, true));
        insertRiddle(database, new Riddle(levelId, "What fruit has its seed on the outside?", "Strawberry", false, true));
        insertRiddle(database, new Riddle(levelId, "I fall from the sky but am not rain. I like the cold and not the sun. People like to eat me. What am I?", "Snow", false, true));
        insertRiddle(database, new Riddle(levelId, "Slippery, wet and greasy, when its in its easy, when it out it jumps about, slippery wet and greasy. What am I?", "Fish", false, true));

        // Third level. Like the two before it, it is seeded with twenty riddles.
        levelId = (int) insertLevel(database, new Level("Junior", false, false));
        insertRiddle(database, new Riddle(levelId, "I sleep by day. I fly by night. I have no feathers to aid my flight. What am I?", "Bat", false, true));
        insertRiddle(database, new Riddle(levelId, "I am the beginning of the end, and the end of time and space. I am essential to creation, and I surround every place.", "e", false, true));
        insertRiddle(database, new Riddle(levelId, "What can run but can\u2019t walk?", "water", false, true));
        insertRiddle(database, new Riddle(levelId, "You shoot me but I don\u2019t die. You hang me but I don\u2019t die. What am I?", "Picture", false, true));
        insertRiddle(database, new Riddle(levelId, "I am a king but also a common device of measure. What am I?", "Ruler", false, true));
        insertRiddle(database, new Riddle(levelId, "What is the saddest fruit?", "Blueberry", false, true));
        insertRiddle(database, new Riddle(levelId, "The more you take, the more you leave behind. What are they?", "Footprints", false, true));
        insertRiddle(database, new Riddle(levelId, "You hear it speak, for it has a hard tongue. But it cannot breathe, for it has not a lung. What is it?", "Bell", false, true));
        insertRiddle(database, new Riddle(levelId, "I am an odd number. Take away one letter and I become even. What number am I?", "seven", false, true));
        insertRiddle(database, new Riddle(levelId, "I am yellow on the outside, white inside, and very appealing. What am I?", "Banana", false, true));
        insertRiddle(database, new Riddle(levelId, "I\u2019m the part of the bird that\u2019s not in the sky. I can swim in the ocean and yet remain dry. What am I?", "Shadow", false, true));
        insertRiddle(database, new Riddle(levelId, "I'm like a dog with the tail that wags and all but am not a dog. What am I?", "puppy", false, true));
        insertRiddle(database, new Riddle(levelId, "In a tunnel of darkness lies a beast of iron. It can only attack when pulled back. What is it?", "Bullet", false, true));
        insertRiddle(database, new Riddle(levelId, "My life can be measured in hours, I serve by being devoured, Thin, I am quick, Fat, I am slow, Wind is my foe. Who am I? ", "candle", false, true));
        insertRiddle(database, new Riddle(levelId, "I have four legs but no tail. Usually I am heard only at night. Who am I?\u00a0", "frog", false, true));
        insertRiddle(database, new Riddle(levelId, "What do you throw out when you want to use it, but take in when you don\u2019t want to use it?", "Anchor", false, true));
        insertRiddle(database, new Riddle(levelId, "If you have me, you want to share me. If you share me, you haven't got me. What am I?", "secret", false, true));
        insertRiddle(database, new Riddle(levelId, "Say my name and I disappear. Who am I?\u00a0", "Silence", false, true));
        insertRiddle(database, new Riddle(levelId, "I am a ball that can be rolled, but never bounced or thrown. What am I?", "eyeball", false, true));
        insertRiddle(database, new Riddle(levelId, "If a blue house is made out of blue bricks, a yellow house is made out of yellow bricks and a pink house is made out of pink bricks, what is a green house made of?", "glass", false, true));

        // Fourth level, seeded with twenty riddles.
        levelId = (int) insertLevel(database, new Level("Learner", false, false));
        insertRiddle(database, new Riddle(levelId, "I can be broken or attacked, I can be clogged or crushed, I can be given and I can be kept, sometimes I am warm and other times I am cold. What am I?", "heart", false, true));
        insertRiddle(database, new Riddle(levelId, "I go around in circles, but always straight ahead. Never complain, no matter where I am led. What am I?", "Wheel", false, true));
        insertRiddle(database, new Riddle(levelId, "They have not flesh, nor feathers, nor scales, nor bone. Yet they have fingers and thumbs of their own. What are they?", "Gloves", false, true));
        insertRiddle(database, new Riddle(levelId, "What 8-letter word has one letter in it?", "Envelope", false, true));
        insertRiddle(database, new Riddle(levelId, "I cannot be burned by fire or drowned in water. What am I?", "ice", false, true));
        insertRiddle(database, new Riddle(levelId, "I can fall off a building and live, but put me in water I will die. What am I?", "paper", false, true));
        insertRiddle(database, new Riddle(levelId, "Which word in the dictionary is spelled incorrectly?", "Incorrectly", false, true));
        insertRiddle(database, new Riddle(levelId, "Poor people have it. Rich people need it. If you eat it you die. what is it?", "Nothing", false, true));
        insertRiddle(database, new Riddle(levelId, "You have me today, Tomorrow you'll have more; As your time passes, I'm not easy to store; I don't take up space, But I'm only in one place; I am what you saw, But not what you see. What am I?", "Memories", false, true));
        insertRiddle(database, new Riddle(levelId, "If you give me a letter I will not keep it long, boxes help pay my salary and I travel so much but never very far. What am I?", "postman", false, true));
        insertRiddle(database, new Riddle(levelId, "The eight of us go forth not back to protect our king from a foes attack.", "Chess pawns", false, true));
        insertRiddle(database, new Riddle(levelId, "I am sometimes powerful, I am sometimes complex or deep, I can be blind, lost, or profound. What am I?", "love", false, true));
        insertRiddle(database, new Riddle(levelId, "What goes in the water black and comes out red?", "lobster", false, true));
        insertRiddle(database, new Riddle(levelId, "What ship has two mates, but no captain?", "relationship", false, true));
        insertRiddle(database, new Riddle(levelId, "I get dirty, I get clean, I can be delicate, I can be rough. People often shake me or smack me against my own kind. What am I?", "Hands", false, true));
        insertRiddle(database, new Riddle(levelId, "J,F,M,A,M,J,J,A,S,O,N,_", "D", false, true));
        insertRiddle(database, new Riddle(levelId, "The strangest creature you'll ever find: Two eyes in front and many many more behind.", "Peacock", false, true));
        insertRiddle(database, new Riddle(levelId, "If you threw a White stone into the Red Sea, what would it become?", "wet", false, true));
        insertRiddle(database, new Riddle(levelId, "What bank never has any money?", "riverbank", false, true));
        insertRiddle(database, new Riddle(levelId, "I can be beady, I can be deep set, I can be a ball, I can be watery and twenty-twenty. What am I?", "eye", false, true));

        // Fifth level, seeded with twenty riddles.
        levelId = (int) insertLevel(database, new Level("Teacher", false, false));
        insertRiddle(database, new Riddle(levelId, "You walk into a room with a match, a karosene lamp, a candle, and a fireplace. Which do you light first?", "match", false, true));
        insertRiddle(database, new Riddle(levelId, "Which weighs more, a pound of feathers or a pound of bricks?", "same", false, true));
        insertRiddle(database, new Riddle(levelId, "What is more useful when it is broken?", "egg", false, true));
        insertRiddle(database, new Riddle(levelId, "I fly, yet I have no wings. I cry, yet I have no eyes. Darkness follows me, lower light I never see. What am I?", "Cloud", false, true));
        insertRiddle(database, new Riddle(levelId, "Never resting, never still. Moving silently from hill to hill. It does not walk, run or trot. All is cool where it is not.", "Sunshine", false, true));
        insertRiddle(database, new Riddle(levelId, "White and sparkly I can be, fluffy and soft, kids make angels out of me. What am I?", "Snow", false, true));
        insertRiddle(database, new Riddle(levelId, "My voice is tender, my waist is slender and I\u2019m often invited to play. Yet wherever I go I must take my bow or else I have nothing to say. What am I?", "Violin", false, true));
        insertRiddle(database, new Riddle(levelId, "I can grow quickly and I can die slowly, I can be a terrible pain or a comfort and joy. You never find me all by myself. What am I?", "relationship", false, true));
        insertRiddle(database, new Riddle(levelId, "I am neither a guest nor a trespasser in this place. I belong that belongs to me. Where is it?", "Home", false, true));
        insertRiddle(database, new Riddle(levelId, "Round and round I go never stopping in a continuous flow. I hang out with numbers each and every day and nothing ever gets in my way. What am I?", "clock hands", false, true));
        insertRiddle(database, new Riddle(levelId, "What is the only letter in the alphabet that does not appear anywhere on the periodic table of elements?", "J", false, true));
        insertRiddle(database, new Riddle(levelId, "I fly without wings.  What am I?", "Time", false, true));
        insertRiddle(database, new Riddle(levelId, "The more you take out of me te bigger (deeper) I get. What am I?", "hole", false, true));
        insertRiddle(database, new Riddle(levelId, "I am the breath of relief and depression. What am I?", "sigh", false, true));
        insertRiddle(database, new Riddle(levelId, "I stink while living but smell good when dead. What am I?", "pig", false, true));
        insertRiddle(database, new Riddle(levelId, "Different lights do make me strange, thus into different size I will change.", "Pupil", false, true));
        insertRiddle(database, new Riddle(levelId, "What always runs but never walks, often murmurs, never talks, has a bed but never sleeps, has a mouth but never eats?", "river", false, true));
        insertRiddle(database, new Riddle(levelId, "If you lose me you may cause people around me to lose me too. What am I?", "temper", false, true));
        insertRiddle(database, new Riddle(levelId, "I have an eye but cannot see. I am stronger and faster than any man alive but have no limbs. Who am I?\u00a0", "typhoon", false, true));
        insertRiddle(database, new Riddle(levelId, "The one who has it does not keep it. It is large and small. It is any shape.", "gift", false, true));

        // Sixth level, and the last one seeded with twenty riddles.
        levelId = (int) insertLevel(database, new Level("Mentor", false, false));
        insertRiddle(database, new Riddle(levelId, "What is it that you will break even when you name it?", "Silence", false, true));
        insertRiddle(database, new Riddle(levelId, "Sally, Lisa, and Bernadette are triplets. But Sally and Lisa share something that Berandette does not. What is it?", "L", false, true));
        insertRiddle(database, new Riddle(levelId, "Which part of a road do Ghost's love to travel the most?", "Dead End", false, true));
        insertRiddle(database, new Riddle(levelId, "What runs around the whole yard without moving?", "fence", false, true));
        insertRiddle(database, new Riddle(levelId, "What goes through towns and over hills but never moves?", "Road", false, true));
        insertRiddle(database, new Riddle(levelId, "What can you catch but not throw?", "Cold", false, true));
        insertRiddle(database, new Riddle(levelId, "What's at least 6 inches long, goes in your mouth, and is more fun if it vibrates?", "toothbrush", false, true));
        insertRiddle(database, new Riddle(levelId, "What can bring back the dead; make us cry, make us laugh, make us young; born in an instant yet lasts a life time?", "Memories", false, true));
        insertRiddle(database, new Riddle(levelId, "What kind of tree can you carry in your hand?", "Palm", false, true));
        insertRiddle(database, new Riddle(levelId, "How many months have 28 days?", "all months", false, true));
        insertRiddle(database, new Riddle(levelId, "A time when they are green, a time when they're brown, but both of these times, cause me to frown. But just in between, for a very short while, They're perfect and yellow and cause me to smile!", "bananas", false, true));
        insertRiddle(database, new Riddle(levelId, "It is not our enemy, yet we still beat it. What is it?", "Drum", false, true));
        insertRiddle(database, new Riddle(levelId, "What tastes better than it smells?", "tongue", false, true));
        insertRiddle(database, new Riddle(levelId, "Who makes it, has no need of it. Who buys it, has no use for it. Who uses it can neither see nor feel it. What is it?", "Coffin", false, true));
        insertRiddle(database, new Riddle(levelId, "What kind of shoes can you make out of banana peels?", "Slippers", false, true));
        insertRiddle(database, new Riddle(levelId, "What has a foot on each side and one in the middle?", "yardstick", false, true));
        insertRiddle(database, new Riddle(levelId, "My neighbor makes mistakes. I get rid of them. Who am I?", "Eraser", false, true));
        insertRiddle(database, new Riddle(levelId, "If you drop me I\u2019m sure to crack but give me a smile and I\u2019ll always smile back.", "Mirror", false, true));
        insertRiddle(database, new Riddle(levelId, "Mountains will crumble and temples will fall, and no man can survive its endless call. What is it?", "Time", false, true));
        insertRiddle(database, new Riddle(levelId, "What has a ring, but no finger?", "Telephone", false, true));

        // Seventh level. From here the counts shrink: this level and the next two get sixteen
        // riddles each.
        levelId = (int) insertLevel(database, new Level("Master", false, false));
        insertRiddle(database, new Riddle(levelId, "What didn't Adam and Eve have that everyone else has?", "Parents", false, true));
        insertRiddle(database, new Riddle(levelId, "I fly in the air without engines and am controlled by a man on the ground. What am I?", "Kite", false, true));
        insertRiddle(database, new Riddle(levelId, "People often look at me, especially kids. Although I have harmful light, they still look at me until they are blind. I was not used by kids when they are in school or when they do not get good results for their exams. What am I?", "tablet", false, true));
        insertRiddle(database, new Riddle(levelId, "They come out at night without being called, and are lose in the day without being stolen. What are they?", "Stars", false, true));
        insertRiddle(database, new Riddle(levelId, "I am needed to survive, but when am here there is evil and good, when am gone others come in, you don't seek me you die. What I am?", "money", false, true));
        insertRiddle(database, new Riddle(levelId, "Who can shave 25 times a day and still have a beard?", "Barber", false, true));
        insertRiddle(database, new Riddle(levelId, "You do not want to have me, but when you have me, you do not want to lose me. What am I?", "Lawsuit", false, true));
        insertRiddle(database, new Riddle(levelId, "I have keys but no locks, I have a space but no room, You can enter, but can't go outside. What am I?", "keyboard\u00a0", false, true));
        insertRiddle(database, new Riddle(levelId, "The more of this you have the less you see. What is it?", "Darkness", false, true));
        insertRiddle(database, new Riddle(levelId, "Not my sister nor my brother but still the child of my mother and father. Who am I?", "Myself", false, true));
        insertRiddle(database, new Riddle(levelId, "What\u2019s full of holes but still holds water?", "sponge", false, true));
        insertRiddle(database, new Riddle(levelId, "What goes up and doesn\u2019t come back down?", "Age", false, true));
        insertRiddle(database, new Riddle(levelId, "What is always coming but never arrives?", "Tomorrow", false, true));
        insertRiddle(database, new Riddle(levelId, "I'm white, and used for cutting and grinding. When I'm damaged, humans usually remove me or fill me. For most animals I am a useful tool. Who am I?", "tooth", false, true));
        insertRiddle(database, new Riddle(levelId, "Forward I\u2019m heavvy, but backwards I\u2019m not. What am I?", "Ton", false, true));
        insertRiddle(database, new Riddle(levelId, "Some try to hide, some try to cheat, but time will show, we always will meet. Try as you might, to guess my name, I promise you\u2019ll know, when you I do claim.", "Death", false, true));


        // Eighth level, seeded with sixteen riddles.
        levelId = (int) insertLevel(database, new Level("Expert", false, false));
        insertRiddle(database, new Riddle(levelId, "A house has 4 walls. All of the walls are facing south, and a bear is circling the house. What color is the bear?", "white", false, true));
        insertRiddle(database, new Riddle(levelId, "A girl is sitting in a house at night that has no lights on at all. There is no lamp, no candle, nothing. Yet she is reading.\u00a0 What is she reading?", "braille", false, true));
        insertRiddle(database, new Riddle(levelId, "I am wet when drying. What am I?", "towel", false, true));
        insertRiddle(database, new Riddle(levelId, "What word looks the same backwards and upside down?", "SWIMS", false, true));
        insertRiddle(database, new Riddle(levelId, "What never asks questions but is often answered?", "doorbell", false, true));
        insertRiddle(database, new Riddle(levelId, "What invention lets you look right through a wall?\u00a0", "window", false, true));
        insertRiddle(database, new Riddle(levelId, "What do you call a three humped camel?", "Pregnant", false, true));
        insertRiddle(database, new Riddle(levelId, "You have three stoves: a gas stove, a wood stove, and a coal stove, but only one match. Which should you light first?", "match", false, true));
        insertRiddle(database, new Riddle(levelId, "If John's father is Johnson. Johnson is the ____ of John's father?", "Name", false, true));
        insertRiddle(database, new Riddle(levelId, "Tool of thief, toy of queen. Always used to be unseen. Sign of joy, sign of sorrow. Giving all likeness borrowed. What am I?", "Mask", false, true));
        insertRiddle(database, new Riddle(levelId, "what falls down but never breaks", "nightfall", false, true));
        insertRiddle(database, new Riddle(levelId, "What word is always pronounced wrong?", "Wrong", false, true));
        insertRiddle(database, new Riddle(levelId, "What are moving left to right, right now?", "eyes", false, true));
        insertRiddle(database, new Riddle(levelId, "Which side of the turkey has the most feathers?", "outside", false, true));
        insertRiddle(database, new Riddle(levelId, "What exists but no-body can enter and is unreachable in life?", "Heaven", false, true));
        insertRiddle(database, new Riddle(levelId, "I'm the son of water but when i return to water. I die. Who am I?", "ice", false, true));


        // Ninth level, seeded with sixteen riddles.
        levelId = (int) insertLevel(database, new Level("Scientist", false, false));
        insertRiddle(database, new Riddle(levelId, "I have a large money box, 48 centimetres square and 42 centimetres tall. Roughly how many coins can I place in my empty money box?", "one", false, true));
        insertRiddle(database, new Riddle(levelId, "What 5-letter word becomes shorter when you add two letters to it?", "Short", false, true));
        insertRiddle(database, new Riddle(levelId, "Before Mount Everest was discovered, what was the highest mountain on Earth?", "Mount Everest", false, true));
        insertRiddle(database, new Riddle(levelId, "There is a dead man in the middle of a field, nothing is around him and there are no footprints of any sort. There is an unopened package next to him. How did he die? HINT: As he approached the field he knew he was going to die.", "Failed Parachute", false, true));
        insertRiddle(database, new Riddle(levelId, "Many-manned scud-thumper, Maker of worn wood, Shrub-ruster, Sky-mocker, Rave! Portly pusher, Wind-slave. Who am I?", "Ocean", false, true));
        insertRiddle(database, new Riddle(levelId, "Some say we are red, some say we are green. Some play us, some spray us. What are we?", "Pepper", false, true));
        insertRiddle(database, new Riddle(levelId, "I am slim and tall, Many find me desirable and appealing. They touch me and I give a false good feeling. Once I shine in splendor, But only once and then no more. For many I am \"to die for\". What am I?", "Cigarette", false, true));
        insertRiddle(database, new Riddle(levelId, "A girl is twice as old as her brother and half as old as her father. In 50 years, her brother will be half as old as his father. How old is the daughter now?", "fifty", false, true));
        insertRiddle(database, new Riddle(levelId, "Where is there is no south, west, nor east, and weather not fit for man or beast?", "South Pole", false, true));
        insertRiddle(database, new Riddle(levelId, "Lighter than what I am made of, more of me is hidden than is seen.", "iceberg", false, true));
        insertRiddle(database, new Riddle(levelId, "What word is spelled the same way front and backwards and move fast in both way?", "Racecar\u00a0", false, true));
        insertRiddle(database, new Riddle(levelId, "Thirty white horses on a red hill, First they champ, Then they stamp, Then they stand still.", "Teeth", false, true));
        insertRiddle(database, new Riddle(levelId, "o t t f f s s _ _ _", "ent", false, true));
        insertRiddle(database, new Riddle(levelId, "What has roots that shows, up, up, up it goes but yet it never grows?", "Mountain", false, true));
        insertRiddle(database, new Riddle(levelId, "Voiceless it cries, Wingless flutters, Toothless bites, Mouthless mutters. What is it?", "Wind", false, true));
        insertRiddle(database, new Riddle(levelId, "You can always see it, but it\u2019s too far away to touch. Mountains rest on it, and at sea surrounds you. What is it?", "Horizon", false, true));


        // Tenth level, seeded with ten riddles.
        levelId = (int) insertLevel(database, new Level("Prophet", false, false));
        insertRiddle(database, new Riddle(levelId, "Imagine you\u2019re in a room that is filling with water. There are no windows or doors. How do you get out?", "Stop imagining", false, true));
        insertRiddle(database, new Riddle(levelId, "There was a green house. Inside the green house there was a white house Inside the white house there was a red house. Inside the red house there were lots of babies. What am I?", "watermelon", false, true));
        insertRiddle(database, new Riddle(levelId, "You can carry it everywhere you go, and it does not get heavy. What is it?", "name", false, true));
        insertRiddle(database, new Riddle(levelId, "I move very slowly at an imperceptible rate, although I take my time, I am never late. I accompany life, and survive past demise, I am viewed with esteem in many women's eyes. What am I?", "hair", false, true));
        insertRiddle(database, new Riddle(levelId, "Of no use to one Yet absolute bliss to two. The small boy gets it for nothing. The young man has to lie for it. The old man has to buy it. The baby's right, The lover's privilege, The hypocrite's mask. To the young girl, faith; To the married woman, hope; To the old maid, charity. What am I?", "kiss", false, true));
        insertRiddle(database, new Riddle(levelId, "I'm as small as an ant, as big as a whale. I'll approach like a breeze, but can come like a gale. By some I get hit, but all have shown fear. I'll dance to the music, though I can't hear. Of names I have many, of names I have one. I'm as slow as a snail, but from me you can't run. What am I?", "shadow", false, true));
        insertRiddle(database, new Riddle(levelId, "Runs over fields and woods all day Under the bed at night sits not alone, With long tongue hanging out, Awaiting for a bone. What am I?", "shoe\u00a0", false, true));
        insertRiddle(database, new Riddle(levelId, "I like indigo but not blue, I like onions but not turnips, I like forms but not shapes. According to the same rule, do I like tomatoes or avocados?", "Avocadoes\u00a0", false, true));
        insertRiddle(database, new Riddle(levelId, "My first is a creature whose breeding is unclear. My second, a price you must pay. My whole can be found in the river of Time and refers to events of today. What am I?", "Current", false, true));
        insertRiddle(database, new Riddle(levelId, "Marking mortal privation, when firmly in place. An enduring summation, inscribed in my face. What am I?", "Tombstone", false, true));

        // Eleventh and last level, seeded with only two riddles. That brings the total to 180
        // riddles across 11 levels.
        levelId = (int) insertLevel(database, new Level("Omniscient", false, false));
        insertRiddle(database, new Riddle(levelId, "Except god, who is omniscient?", "google", false, true));
        insertRiddle(database, new Riddle(levelId, "Do you like RiddleSolver? (Please rate it & leave a comment!)", "yes", false, true));

    }

    /**
     * Called by SQLiteOpenHelper when the constructor's version is higher than the one stored in
     * the file. It drops the three tables and runs onCreate again, so the seeded content is laid
     * anew and the stored flags and reward dates start over.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // "if exists" keeps each drop from failing when a table is absent. No foreign keys link
        // the tables, so the order of the drops does not matter.
        db.execSQL("drop table if exists Level");
        db.execSQL("drop table if exists Riddle");
        db.execSQL("drop table if exists Reward");
        onCreate(db);

    }

    /**
     * Returns a single isUnlocked column with one row per level, in levelId order. Row n of the
     * cursor therefore belongs to the n-th level, and each value is 1 or 0 because booleans were
     * stored that way.
     */
    public Cursor queryLevelUnlocked() {

        // On a fresh install the first call to this opens the file and runs onCreate, so that call
        // also pays for every seed insert. The helper caches the returned database, and the
        // returned Cursor reads from it, so it is not closed here.
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        Cursor cursor = sqLiteDatabase.rawQuery(
                "select isUnlocked from Level ORDER BY levelId",
                null
        );

        // The Cursor is handed over still open; closing it is the caller's job.
        return cursor;
    }

    /**
     * Same shape as queryLevelUnlocked but for the isSolved column: one 1/0 row per level in
     * levelId order.
     */
    public Cursor queryLevelSolved() {

        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        Cursor cursor = sqLiteDatabase.rawQuery(
                "select isSolved from Level ORDER BY levelId",
                null
        );

        return cursor;
    }


    /**
     * Returns every column of every level in levelId order. With select *, the columns come back
     * in table definition order: levelId, levelName, isSolved, isUnlocked.
     */
    public Cursor queryLevels() {

        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        Cursor cursor = sqLiteDatabase.rawQuery(
                "select * from Level ORDER BY levelId",
                null
        );

        return cursor;
    }


    /**
     * Returns all riddles of one level with no ORDER BY, so SQLite does not promise any row order.
     * queryRiddlesByLevelOrdered is the variant that sorts by riddleId.
     */
    public Cursor queryRiddlesByLevel(int levelId) {

        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        Cursor cursor = sqLiteDatabase.rawQuery(
                "select * from Riddle where levelId = ?",
                new String[]{levelId + ""}
        );

        return cursor;
    }


    /**
     * Returns the riddles of one level whose isSolved is 1, that is, stored from true. getCount on
     * the result gives that level's number of solved riddles, for example 0 right after seeding.
     */
    public Cursor querySolvedRiddles(int levelId) {

        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        Cursor cursor = sqLiteDatabase.rawQuery(
                "select * from Riddle where levelId = ? AND isSolved=1",
                new String[]{levelId + ""}
        );

        return cursor;
    }

    /**
     * riddleId is the primary key, so the cursor holds one row, or none if the id is not present.
     */
    public Cursor queryRiddleById(int riddleId) {

        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        Cursor cursor = sqLiteDatabase.rawQuery(
                "select * from Riddle where riddleId = ?",
                new String[]{riddleId + ""}
        );

        return cursor;
    }


    /**
     * Like queryRiddlesByLevel, but ORDER BY riddleId gives a stable sequence, so a position in
     * the cursor maps to the same riddle on every call.
     */
    public Cursor queryRiddlesByLevelOrdered(int levelId) {

        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        Cursor cursor = sqLiteDatabase.rawQuery(
                "select * from Riddle where levelId = ? ORDER BY riddleId",
                new String[]{levelId + ""}
        );

        return cursor;
    }

    /**
     * Matches rewardDate by exact text, so the caller must pass the date in the same format it
     * used in insertReward. An empty cursor means no reward for that date. Duplicate dates return
     * one row each.
     */
    public Cursor queryRewardByDate(String rewardDate) {

        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        Cursor cursor = sqLiteDatabase.rawQuery(
                "select * from Reward where rewardDate = ?",
                new String[]{rewardDate}

        );

        return cursor;
    }


    /**
     * Returns only the isSolved column for one level. Every row shares the same levelId, so the
     * ORDER BY on that column does not settle the order of the rows among themselves.
     */
    public Cursor queryRiddleSolvedByLevel(int levelId) {

        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        Cursor cursor = sqLiteDatabase.rawQuery(
                "select isSolved from Riddle where levelId = ? ORDER BY levelId",
                new String[]{levelId + ""}
        );

        return cursor;
    }

    /**
     * Applies the caller's column values to the level with this levelId, using the SQLiteDatabase
     * the caller supplies. The result is the number of changed rows: for example, 1 when that
     * level exists and 0 when it does not. The result is -1 only when an exception is caught.
     */
    public Long updateLevel(SQLiteDatabase sqLiteDatabase, int levelId, ContentValues values) {

        long count = -1;

        try {
            // SQLiteDatabase.update throws IllegalArgumentException when values is empty. That
            // exception, like any other here, is logged at debug level and turns into the -1
            // result instead of reaching the caller.
            count = sqLiteDatabase.update(
                    "Level",
                    values,
                    "levelId=?",
                    new String[]{levelId + ""}
            );
        } catch (Exception ex) {
            Log.d(TAG, ex.toString());
        }

        return count;
    }

    /**
     * Same contract as updateLevel, but for the Riddle row matched by riddleId: the changed-row
     * count, 0 when no riddle has that id, or -1 after a caught exception.
     */
    public Long updateRiddle(SQLiteDatabase sqLiteDatabase, int riddleId, ContentValues values) {

        long count = -1;


        try {
            count = sqLiteDatabase.update(
                    "Riddle",
                    values,
                    "riddleId=?",
                    new String[]{riddleId + ""}
            );
        } catch (Exception ex) {
            Log.d(TAG, ex.toString());
        }

        return count;
    }


    /**
     * Returns a primitive long, unlike the boxed Long of the other writers. The value is the new
     * row's id, which equals its levelId, or -1 on failure.
     */
    public long insertLevel(SQLiteDatabase sqLiteDatabase, Level level) {

        long id = -1;

        try {

        // The stored levelId comes from the model's getId. Since levelId is the primary key,
        // inserting a second level with the same value makes insert return -1 rather than throw.
        int levelId = level.getId();
        String levelName = level.getName();
        boolean isSolved = level.isSolved();
        boolean isUnlocked = level.isUnlocked();

        ContentValues contentValues = new ContentValues();
        contentValues.put("levelId", levelId);
        contentValues.put("levelName", levelName);
        // ContentValues stores the boolean, and SQLite binds it as 1 for true and 0 for false. The
        // isSolved=1 filters elsewhere rely on this.
        contentValues.put("isSolved", isSolved);
        contentValues.put("isUnlocked", isUnlocked);

        // insert itself reports a failed insert by returning -1. The surrounding catch handles
        // exceptions thrown before that point, such as a failing model getter.
        id = sqLiteDatabase.insert(
                "Level",
                "",
                contentValues);

        // Logs the returned id rather than the getId value, so a failed insert appears in the log
        // as levelId:-1.
        Log.d(TAG, "Row Added. levelId:" + id + "; levelName:" + levelName + "; isSolved:" + isSolved
                + "; isUnlocked:" + isUnlocked);

        } catch (Exception ex) {
            Log.d(TAG, ex.toString());
        }

        return id;
    }

    /**
     * Writes one Riddle row built from the model's getters and returns the new row id, or -1 on
     * failure. onCreate calls this for every seeded riddle.
     */
    public Long insertRiddle(SQLiteDatabase sqLiteDatabase, Riddle riddle) {
        long id = -1;

        try {

            int riddleId = riddle.getId();
            int levelId = riddle.getLevelId();
            String riddleQuestion = riddle.getQuestion();
            String riddleAnswer = riddle.getAnswer();
            boolean isSolved = riddle.isSolved();
            boolean isUnlocked = riddle.isUnlocked();

        ContentValues contentValues = new ContentValues();
        // An explicit riddleId overrides AUTOINCREMENT: SQLite keeps the supplied value and only
        // assigns its own id when none is given. A riddleId that already exists makes the insert
        // fail with -1.
        contentValues.put("riddleId", riddleId);
        contentValues.put("levelId", levelId);
        contentValues.put("riddleQuestion", riddleQuestion);
        contentValues.put("riddleAnswer", riddleAnswer);
        // Both flags go in as 1/0 integers, for the same reason as in insertLevel.
        contentValues.put("isSolved", isSolved);
        contentValues.put("isUnlocked", isUnlocked);

        id = sqLiteDatabase.insert(
                "Riddle",
                "",
                contentValues);

        // The log line includes the full question and answer text of the row.
        Log.d(TAG, "Row Added. riddleId:" + id + "; levelId:" + levelId + "; riddleQuestion:" + riddleQuestion
                + "; riddleAnswer:" + riddleAnswer + "; isSolved:" + isSolved + "; isUnlocked:" + isUnlocked);

        } catch (Exception ex) {
            Log.d(TAG, ex.toString());
        }

        return id;
    }

    /**
     * Adds one Reward row holding the caller's date text and returns its auto-assigned rewardId,
     * or -1 on failure. No check for an existing row with the same date is made here.
     */
    public Long insertReward(SQLiteDatabase sqLiteDatabase, String rewardDate) {
        long id = -1;

        try {

        ContentValues contentValues = new ContentValues();
        contentValues.put("rewardDate", rewardDate);


        id = sqLiteDatabase.insert(
                "Reward",
                "",
                contentValues);

        // Logs the id that insert returned, so a failed insert shows rewardId:-1.
        Log.d(TAG, "Row Added. rewardId:" + id + "; rewardDate:" + rewardDate);

        } catch (Exception ex) {
            Log.d(TAG, ex.toString());
        }

        return id;
    }


}
