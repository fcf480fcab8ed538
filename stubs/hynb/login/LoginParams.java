// Stand-in: the Huya live SDK's login parameters (hynb.login.LoginParams).
package hynb.login;

public class LoginParams {
    public String loginType;
}
