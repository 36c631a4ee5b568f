/*
 * Three nested lists, years holding months holding days, each level naming itself by an Integer.
 * Walk from years down to reach every lesson date; a level that was never set is null, not empty.
 */
package com.example.zonghenggongkao.Bean;

import java.util.List;

/**
 * The days of one course that have lessons, as years, their months and the months' days. Each
 * level's name is its number (2024, 3, 5).
 */
public class MyIndexCalendar {
    private List<Year> years;

    public List<Year> getYears() { return years; }
    public void setYears(List<Year> years) { this.years = years; }

    public static class Year {
        /**
         * Integer rather than int, so an absent number stays null and unboxing it into an int
         * throws NullPointerException; the same holds for Month and Day.
         */
        private Integer name;
        private List<Month> months;

        public Integer getName() { return name; }
        public void setName(Integer name) { this.name = name; }
        public List<Month> getMonths() { return months; }
        public void setMonths(List<Month> months) { this.months = months; }
    }

    public static class Month {
        private Integer name;
        private List<Day> days;

        public Integer getName() { return name; }
        public void setName(Integer name) { this.name = name; }
        public List<Day> getDays() { return days; }
        public void setDays(List<Day> days) { this.days = days; }
    }

    public static class Day {
        private Integer name;

        public Integer getName() { return name; }
        public void setName(Integer name) { this.name = name; }
    }
}
