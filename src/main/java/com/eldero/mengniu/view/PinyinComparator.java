package com.eldero.mengniu.view;

import com.eldero.mengniu.model.CityModel;

import java.util.Comparator;

/**
 * Orders city models by their sort letter, A to Z; models without a letter ("#") come last. Models
 * with the same letter keep their order, since Collections.sort is stable.
 */
public class PinyinComparator implements Comparator<CityModel> {

    @Override
    public int compare(CityModel o1, CityModel o2) {
        String l1 = letterOf(o1);
        String l2 = letterOf(o2);
        boolean other1 = "#".equals(l1);
        boolean other2 = "#".equals(l2);
        if (other1 || other2) {
            return Boolean.compare(other1, other2);
        }
        return l1.compareTo(l2);
    }

    /**
     * The activities leave the letter unset for names whose pinyin does not start with A-Z.
     */
    private static String letterOf(CityModel model) {
        return model.getSortLetters() == null ? "#" : model.getSortLetters();
    }
}
