/*
 * Records one prize won in a game at a shop. It links the Game, User, Shop and GameAwards objects,
 * holds a redeem code and a barcode, and keeps a winning time, a ticket time and a status.
 * Accessors only store and return references, so a log shares its nested objects with whoever set
 * them. toString prints each nested object through that object's own toString. Logging one entry
 * therefore also prints the whole Game, including its schema list.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class GameAwardLog implements Serializable{
    private String _id;
    private String redeem_code;
    private Game game;
    private User user;
    private Shop shop;
    private GameAwards game_award;
    /**
     * Both times use the Created type, as Game's start_date does, and each stays null until its
     * setter runs.
     */
    private Created winning_time;
    private Created ticket_time;
    private String barcode;
    /**
     * Stored as any int; no move from 1 to 2 is enforced, so setStatus can set it back or to a
     * code that is not listed.
     */
    private int status;//1奖品待核销 2已核销

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public Created getWinning_time() {
        return winning_time;
    }

    public void setWinning_time(Created winning_time) {
        this.winning_time = winning_time;
    }

    public Created getTicket_time() {
        return ticket_time;
    }

    public void setTicket_time(Created ticket_time) {
        this.ticket_time = ticket_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String id) {
        this._id = id;
    }

    public String getRedeem_code() {
        return redeem_code;
    }

    public void setRedeem_code(String redeem_code) {
        this.redeem_code = redeem_code;
    }

    public Game getGame() {
        return game;
    }

    public void setGame(Game game) {
        this.game = game;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Shop getShop() {
        return shop;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public GameAwards getGame_award() {
        return game_award;
    }

    public void setGame_award(GameAwards game_award) {
        this.game_award = game_award;
    }

    @Override
    public String toString() {
        return "GameAwardLog{" +
                "_id='" + _id + '\'' +
                ", redeem_code='" + redeem_code + '\'' +
                ", game=" + game +
                ", user=" + user +
                ", shop=" + shop +
                ", game_award=" + game_award +
                ", winning_time=" + winning_time +
                ", ticket_time=" + ticket_time +
                ", barcode='" + barcode + '\'' +
                ", status=" + status +
                '}';
    }
}
