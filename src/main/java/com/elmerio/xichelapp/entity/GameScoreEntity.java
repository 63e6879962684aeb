/*
 * Holds one game's counters, a game id with a play count and a win count, as a Serializable value
 * with plain accessors. Both counts start at 0, and nothing stops award_num from exceeding
 * reach_num.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class GameScoreEntity implements Serializable {
    private String game_id;//游戏Id
    private int reach_num;//游戏玩的次数
    private int award_num;//获胜次数

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public int getReach_num() {
        return reach_num;
    }

    public void setReach_num(int reach_num) {
        this.reach_num = reach_num;
    }

    public int getAward_num() {
        return award_num;
    }

    public void setAward_num(int award_num) {
        this.award_num = award_num;
    }
}
