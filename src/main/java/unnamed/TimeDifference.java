package unnamed;

/**
 * Time elapsed since a date, split into calendar years and months, then the rest as weeks, days,
 * hours, minutes and seconds (e.g. 1 year, 2 months, 1 week, 3 days, 4 h, 5 min, 6 s).
 */
public class TimeDifference {
    private final long years;
    private final long months;
    private final long weeks;
    private final long days;
    private final long hours;
    private final long mins;
    private final long seconds;

    public TimeDifference(long years, long months, long weeks, long days, long hours, long mins, long seconds) {
        this.years = years;
        this.months = months;
        this.weeks = weeks;
        this.days = days;
        this.hours = hours;
        this.mins = mins;
        this.seconds = seconds;
    }

    public long getYears() {
        return years;
    }

    public long getMonths() {
        return months;
    }

    public long getWeeks() {
        return weeks;
    }

    public long getDays() {
        return days;
    }

    public long getHours() {
        return hours;
    }

    public long getMins() {
        return mins;
    }

    public long getSeconds() {
        return seconds;
    }
}
