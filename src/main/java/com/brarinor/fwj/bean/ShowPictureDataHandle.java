/*
 * Serializable holder grouping the page titles, a String-keyed map of Allpic lists, a current
 * title with its position, and a current picture position.
 */
package com.brarinor.fwj.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 传值类
 */
public class ShowPictureDataHandle implements Serializable {
    private static final long serialVersionUID = 1L;
    public ArrayList<String> pageTitles;
    public HashMap<String, List<Allpic>> allpic;
    public int currentTitlePos;
    public String currentTitle;
    public int currentPicPos;
}
