package net.dalsatix.esigala1.englishalphabet.model;

/**
 * One quiz try, filled from the Realtime Database by DataSnapshot.getValue(QuizItem.class). The
 * field names are the names of the stored values.
 */
public class QuizItem {

    private String result_status;
    private String score_points;
    private String score_pctg;
    /** Not stored with the try: the pages set it from the try's key. */
    private String timestamp_end;

    public QuizItem() {
        // Required by DataSnapshot.getValue(Class)
    }

    public String getResult_status() {
        return result_status;
    }

    public void setResult_status(String result_status) {
        this.result_status = result_status;
    }

    public String getScore_points() {
        return score_points;
    }

    public String getScore_pctg() {
        return score_pctg;
    }

    public String getTimestamp_end() {
        return timestamp_end;
    }

    public void setTimestamp_end(String timestamp_end) {
        this.timestamp_end = timestamp_end;
    }
}
