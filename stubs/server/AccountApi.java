package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.UUID;

/**
 * Stand-in server: the start and account endpoints (version check, verification codes, register,
 * login, forgotten password, the user's info, an IM user's profile, the head image upload).
 */
final class AccountApi {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The user fields that user/updateInfo changes, as PersonalActivity sends them. */
    private static final String[] EDITABLE = {"userName", "birthday", "sex", "bankCard", "bankName", "headImage"};
    /** Where uploaded images are fetched from; replies give paths below it. */
    private static final String IMAGE_SERVER = "http://203.0.113.10:8081/image";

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
            // The sign-up and password screens fill the code in from the reply.
            body.addProperty("code", sms.get("code").getAsString());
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
        server.on("/app/user/getInfoByHuanxinUser", request -> {
            request.user();
            JsonObject user = server.find("users", "easemobUser", request.text("huanxinUser"));
            if (user == null) {
                throw new StandInServer.Failure(403, "该用户不存在");
            }
            JsonObject profile = new JsonObject();
            profile.add("userId", user.get("id"));
            profile.add("nickName", user.get("nickname"));
            profile.add("headImg", withoutPassword(user).get("headImage"));
            profile.add("easemobUser", user.get("easemobUser"));
            return profile;
        });
        server.on("/app/user/updateInfo", request -> {
            JsonObject user = request.user();
            for (String field : EDITABLE) {
                JsonElement value = request.body.get(field);
                // An empty head image means the user chose no new one.
                if (value != null && !value.isJsonNull()
                        && !("headImage".equals(field) && value.getAsString().isEmpty())) {
                    user.add(field, value);
                }
            }
            request.message = "修改成功";
            return withoutPassword(user);
        });
        server.on("/image/uploadImg", request -> {
            String content = new String(request.raw, StandardCharsets.ISO_8859_1);
            String boundary = "--" + request.header("Content-Type").replaceAll(".*boundary=", "");
            for (String part : content.split(boundary)) {
                int start = part.indexOf("\r\n\r\n");
                if (start > 0 && part.substring(0, start).contains("filename=")) {
                    String path = "/" + request.query("picPath") + "/" + UUID.randomUUID() + ".jpg";
                    server.store("/image" + path, part.substring(start + 4, part.length() - 2)
                            .getBytes(StandardCharsets.ISO_8859_1));
                    JsonObject image = new JsonObject();
                    image.addProperty("imageServer", IMAGE_SERVER);
                    image.addProperty("bigPath", path);
                    return image;
                }
            }
            throw new StandInServer.Failure(403, "请选择图片");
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

    /** The user as replies show it: without the password, and with the head image's whole address. */
    private static JsonObject withoutPassword(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        if (copy.get("headImage").getAsString().startsWith("/")) {
            copy.addProperty("headImage", IMAGE_SERVER + copy.get("headImage").getAsString());
        }
        return copy;
    }
}
