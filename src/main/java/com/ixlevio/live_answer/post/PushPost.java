package com.ixlevio.live_answer.post;

/**
 * Body of the answer call: the question id and the index (0 to 2) of the chosen answer.
 */
public class PushPost {
    private int q_id;
    private int answer;

    public int getQ_id() {
        return q_id;
    }

    public void setQ_id(int q_id) {
        this.q_id = q_id;
    }

    public int getAnswer() {
        return answer;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }
}
