// Stand-in: the Huya live SDK's login server answer (hynb.login.LoginResponse).
package hynb.login;

public class LoginResponse {
    public int resCode;

    public LoginResponse(int resCode) {
        this.resCode = resCode;
    }
}
