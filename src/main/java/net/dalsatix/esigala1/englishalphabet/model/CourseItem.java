package net.dalsatix.esigala1.englishalphabet.model;

/**
 * One time a course was learned, as a course performance page lists it.
 */
public class CourseItem {

    private String timestamp_learned;

    public String getTimestamp_learned() {
        return timestamp_learned;
    }

    public void setTimestamp_learned(String timestamp_learned) {
        this.timestamp_learned = timestamp_learned;
    }
}
