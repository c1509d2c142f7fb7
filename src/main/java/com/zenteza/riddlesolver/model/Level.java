package com.zenteza.riddlesolver.model;

/**
 * Holds one level's id, name, solved and unlocked flags, and a display progress value that no
 * constructor sets, so it starts at 0 until setProgress is called.
 */
public class Level{
    private int id;
    private String name;
    private boolean solved;
    private boolean unlocked;
    private int progress;
    /**
     * Shared by every Level instance. Only the constructor without an id reads it and moves it
     * forward by one.
     */
    private static int idCounter = 1;

    public Level(int id, String name, boolean solved, boolean unlocked){
        this.id = id;
        this.name = name;
        this.solved = solved;
        this.unlocked = unlocked;
    }

    /**
     * Takes its id from the counter: the first level built this way gets 1, the next gets 2. The
     * constructor that takes an id leaves the counter unchanged.
     */
    public Level(String name, boolean solved, boolean unlocked){
        this.id = idCounter;
        this.name = name;
        this.solved = solved;
        this.unlocked = unlocked;

        idCounter++;
    }

    public int getId(){
        return id;
    }

    public void setProgress(int progress){
        this.progress = progress;
    }

    public void setSolved(boolean solved){
        this.solved = solved;
    }

    public String getName(){
        return name;
    }

    public void setUnlocked(boolean unlocked){
        this.unlocked = unlocked;
    }

    public boolean isSolved(){
        return solved;
    }

    public boolean isUnlocked(){
        return unlocked;
    }

    public int getProgress(){
        return progress;
    }

    /**
     * Lists id, name and the two flags on separate lines; progress is left out.
     */
    @Override
    public String toString(){

        String levelInfo = "";
        levelInfo = levelInfo + "levelId = " + id;
        levelInfo = levelInfo + "\n";
        levelInfo = levelInfo + "levelName = " + name;
        levelInfo = levelInfo + "\n";
        levelInfo = levelInfo + "isSolved = " + solved;
        levelInfo = levelInfo + "\n";
        levelInfo = levelInfo + "isUnlocked = " + unlocked;

        return levelInfo;
    }
}
