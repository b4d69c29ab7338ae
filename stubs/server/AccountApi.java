package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Iterator;
import java.util.UUID;

/**
 * Stand-in server: the start and account endpoints (version check, verification codes, register,
 * login, forgotten password, the user's info).
 */
final class AccountApi {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The user fields that user/updateInfo changes, as PersonalActivity sends them. */
    private static final String[] EDITABLE = {"userName", "birthday", "sex", "bankCard", "bankName", "headImage"};

    private AccountApi() {
    }

    static void register(final StandInServer server) {
        server.on("/app/version/getVersion", request -> {
            JsonObject version = server.find("versions", "versionType", request.text("versionType"));
            if (version == null) {
                throw new StandInServer.Failure(403, "暂无版本信息");
            }
            return version;
        });
        server.on("/app/user/getVerificationCode", request -> {
            String telephone = request.text("telephone");
            String type = request.text("validateType");
            boolean known = server.find("users", "telephone", telephone) != null;
            if ("0".equals(type) && known) {
                throw new StandInServer.Failure(403, "该手机号已注册");
            } else if (!"0".equals(type) && !known) {
                throw new StandInServer.Failure(403, "该手机号未注册");
            }
            JsonObject sms = new JsonObject();
            sms.addProperty("smsUUID", UUID.randomUUID().toString());
            sms.addProperty("telephone", telephone);
            sms.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
            sms.addProperty("validateType", type);
            server.state().getAsJsonArray("codes").add(sms);
            server.log("SMS to " + telephone + ": verification code " + sms.get("code").getAsString());
            request.message = "验证码已发送";
            JsonObject body = new JsonObject();
            body.addProperty("smsUUID", sms.get("smsUUID").getAsString());
            return body;
        });
        server.on("/app/user/register", request -> {
            useCode(server, request, "0");
            String telephone = request.text("telephone");
            if (server.find("users", "telephone", telephone) != null) {
                throw new StandInServer.Failure(403, "该手机号已注册");
            }
            JsonArray users = server.state().getAsJsonArray("users");
            int id = 0;
            for (JsonElement user : users) {
                id = Math.max(id, user.getAsJsonObject().get("id").getAsInt());
            }
            JsonObject user = new JsonObject();
            user.addProperty("id", String.valueOf(id + 1));
            user.addProperty("telephone", telephone);
            user.addProperty("password", request.text("password"));
            user.addProperty("token", "");
            user.addProperty("nickname", telephone);
            user.addProperty("userType", request.text("userType"));
            for (String field : EDITABLE) {
                user.addProperty(field, "");
            }
            user.addProperty("sex", 0);
            user.addProperty("easemobUser", "mn" + telephone);
            user.addProperty("easemobPassword", UUID.randomUUID().toString());
            users.add(user);
            request.message = "注册成功";
            return new JsonObject();
        });
        server.on("/app/user/login", request -> {
            JsonObject user = server.find("users", "telephone", request.text("loginName"));
            if (user == null) {
                throw new StandInServer.Failure(403, "该用户不存在");
            } else if (!user.get("password").getAsString().equals(request.text("password"))) {
                throw new StandInServer.Failure(403, "密码错误");
            }
            request.token = UUID.randomUUID().toString();
            user.addProperty("token", request.token);
            request.message = "登录成功";
            return withoutPassword(user);
        });
        server.on("/app/user/forgetPassword", request -> {
            useCode(server, request, "1");
            JsonObject user = server.find("users", "telephone", request.text("telephone"));
            user.addProperty("password", request.text("password"));
            user.addProperty("token", "");
            request.message = "密码修改成功";
            return new JsonObject();
        });
        server.on("/app/user/getInfo", request -> withoutPassword(request.user()));
        server.on("/app/user/updateInfo", request -> {
            JsonObject user = request.user();
            for (String field : EDITABLE) {
                JsonElement value = request.body.get(field);
                if (value != null && !value.isJsonNull()) {
                    user.add(field, value);
                }
            }
            request.message = "修改成功";
            return withoutPassword(user);
        });
    }

    /** Checks the code that getVerificationCode issued for this telephone and purpose, and uses it up. */
    private static void useCode(StandInServer server, StandInServer.Request request, String type)
            throws StandInServer.Failure {
        for (Iterator<JsonElement> it = server.state().getAsJsonArray("codes").iterator(); it.hasNext(); ) {
            JsonObject sms = it.next().getAsJsonObject();
            if (sms.get("smsUUID").getAsString().equals(request.text("smsUUID"))
                    && sms.get("telephone").getAsString().equals(request.text("telephone"))
                    && sms.get("validateType").getAsString().equals(type)
                    && sms.get("code").getAsString().equals(request.text("verificationCode"))) {
                it.remove();
                return;
            }
        }
        throw new StandInServer.Failure(403, "验证码不正确");
    }

    private static JsonObject withoutPassword(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }
}
