package com.garrilix.stub;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in server's home list (in the backend's place): "home" answers a sid's gold, sign-in
 * offer, video wait, lottery draws and limited-time tasks; "sign", "powerUp" and "reward" grant
 * gold. State is kept per sid in memory.
 */
final class HomeRoutes {

    private static class User {
        final long since = System.currentTimeMillis();
        final List<Task> tasks = new ArrayList<>();
        int gold = 100;
        int signDays;
        long signedDay = -1;
    }

    /** A limited-time task of one user, claimable from readyAt, named by its nonce and sign. */
    private static class Task {
        final User user;
        final String title;
        final int gold;
        final long readyAt;
        final String nonce = UUID.randomUUID().toString();
        final String sign;
        boolean done;

        Task(User user, String title, int gold, int wait) {
            this.user = user;
            this.title = title;
            this.gold = gold;
            readyAt = user.since + wait * 1000L;
            sign = Integer.toHexString((title + nonce).hashCode());
        }
    }

    static void register(StubServer server) {
        final Map<String, User> users = new ConcurrentHashMap<>();
        final Map<String, Task> tasks = new ConcurrentHashMap<>();
        server.route("home", p -> {
            String sid = String.valueOf(p.get("sid"));
            User user = users.get(sid);
            if (user == null) {
                users.put(sid, user = new User());
                user.tasks.add(new Task(user, "浏览资讯 3 分钟", 20, 180));
                user.tasks.add(new Task(user, "打开 Wi-Fi 加速", 10, 0));
                for (Task t : user.tasks) {
                    tasks.put(t.nonce, t);
                }
            }
            long now = System.currentTimeMillis();
            Map<String, Object> answer = map("user", map("gold", user.gold, "recharge_gold", 0.5, "recharge_second", 10),
                    "video", map("data", map("remain_time", Math.max(0, (user.since + 60000 - now) / 1000))));
            if (user.signedDay != LocalDate.now().toEpochDay()) {
                answer.put("sign", map("day", user.signDays + 1, "gold", signGold(user.signDays + 1)));
            }
            List<Object> list = new ArrayList<>();
            int done = 0;
            for (Task t : user.tasks) {
                done += t.done ? 1 : 0;
                list.add(map("title", t.title, "gold", t.gold, "sign", t.sign, "signNonce", t.nonce,
                        "hasGotStepRed", t.done, "countdown", Math.max(0, (t.readyAt - now + 999) / 1000)));
            }
            answer.put("list", list);
            answer.put("lottery", map("chance", done));
            return answer;
        });
        server.route("sign", p -> {
            User user = users.computeIfAbsent(String.valueOf(p.get("sid")), k -> new User());
            if (user.signedDay == LocalDate.now().toEpochDay()) {
                throw new StubServer.Failure(302, "今日已签到");
            }
            if (!String.valueOf(user.signDays + 1).equals(p.get("day"))) {
                throw new StubServer.Failure(400, "签到信息已过期");
            }
            user.signDays++;
            user.signedDay = LocalDate.now().toEpochDay();
            user.gold += signGold(user.signDays);
            return map("gold", signGold(user.signDays));
        });
        server.route("powerUp", p -> {
            int gold = Math.min(100, Integer.parseInt(p.get("gold")));
            if (gold <= 0) {
                throw new StubServer.Failure(400, "没有可领取的充电金币");
            }
            users.computeIfAbsent(String.valueOf(p.get("sid")), k -> new User()).gold += gold;
            return map("gold", gold);
        });
        server.route("reward", p -> {
            Task task = tasks.get(String.valueOf(p.get("signNonce")));
            if (task == null || !task.sign.equals(p.get("sign"))) {
                throw new StubServer.Failure(400, "签名错误");
            }
            if (task.done) {
                throw new StubServer.Failure(302, "任务已完成");
            }
            if (System.currentTimeMillis() < task.readyAt) {
                throw new StubServer.Failure(301, "限时任务时间未到");
            }
            task.done = true;
            task.user.gold += task.gold;
            return map("gold", task.gold, "did", task.nonce);
        });
    }

    /** A run of n signed days earns 10 gold a day, up to 70. */
    private static int signGold(int day) {
        return 10 * Math.min(day, 7);
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
