package com.zenteza.riddlesolver.model;

/**
 * Holds one riddle: its id, the level it belongs to, the question and answer text, and solved and
 * unlocked flags. Solved is the only value that can change after construction, through setSolved.
 */
public class Riddle{
    private int id;
    private int levelId;
    private String question;
    private String answer;
    private boolean solved;
    private boolean unlocked;
    /**
     * Shared by every Riddle instance, across all levels. Only the constructor without an id reads
     * it and moves it forward by one.
     */
    private static int idCounter = 1;

    public Riddle(int id, int levelId, String question, String answer,
                  boolean solved, boolean unlocked){
        this.id = id;
        this.levelId = levelId;
        this.question = question;
        this.answer = answer;
        this.solved = solved;
        this.unlocked = unlocked;
    }

    /**
     * Takes its id from the shared counter, so ids keep rising across levels instead of starting
     * again for each level. The first riddle built this way gets 1, the second gets 2, and so on.
     */
    public Riddle(int levelId, String question, String answer,
                  boolean solved, boolean unlocked){
        this.id = idCounter;
        this.levelId = levelId;
        this.question = question;
        this.answer = answer;
        this.solved = solved;
        this.unlocked = unlocked;

        idCounter++;
    }

    public int getId(){
        return id;
    }

    public void setSolved(boolean solved){
        this.solved = solved;
    }

    public int getLevelId(){
        return levelId;
    }

    public String getQuestion(){
        return question;
    }

    /**
     * Returns the stored answer text unchanged; no trimming or case folding is done here.
     */
    public String getAnswer(){
        return answer;
    }

    public boolean isSolved(){
        return solved;
    }

    public boolean isUnlocked(){
        return unlocked;
    }

    /**
     * Includes the answer text along with the other fields, one per line.
     */
    @Override
    public String toString(){

        String riddleInfo = "";
        riddleInfo = riddleInfo + "riddleId = " + id;
        riddleInfo = riddleInfo + "\n";
        riddleInfo = riddleInfo + "levelId = " + levelId;
        riddleInfo = riddleInfo + "\n";
        riddleInfo = riddleInfo + "riddleQuestion = " + question;
        riddleInfo = riddleInfo + "\n";
        riddleInfo = riddleInfo + "riddleAnswer = " + answer;
        riddleInfo = riddleInfo + "\n";
        riddleInfo = riddleInfo + "isSolved = " + solved;
        riddleInfo = riddleInfo + "\n";
        riddleInfo = riddleInfo + "isUnlocked = " + unlocked;

        return riddleInfo;
    }
}
