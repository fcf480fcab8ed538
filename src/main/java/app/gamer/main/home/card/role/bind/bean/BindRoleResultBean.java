package app.gamer.main.home.card.role.bind.bean;

/**
 * The result the role-binding web page reports back (event "bind_role_res"): the game it was
 * for, result 1 bound or 0 failed, the URL-encoded error text, and the bound role as JSON.
 */
public class BindRoleResultBean {
    public long iGameID;
    public int result;
    public String errMsg;
    public String roleInfo;
}
