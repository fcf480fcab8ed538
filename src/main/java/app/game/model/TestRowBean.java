package app.game.model;

public class TestRowBean {
}
