package com.ixlevio.live_answer.post;

/**
 * Body of the end call: the id of the question whose round is settled.
 */
public class EndGamePost {
    private int q_id;

    public int getQ_id() {
        return q_id;
    }

    public void setQ_id(int q_id) {
        this.q_id = q_id;
    }
}
