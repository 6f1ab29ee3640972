/*
 * Stand-in part for the speaker home, player, volume and share jobs (see Area): whether
 * the playing song is in the user's liked songs (kept by MyMusicArea), and the speaker's
 * instruction notices shown on home (kind "vboxinstr", by user/uuid: title, details, isnew "1"
 * until the user closes it); a speaker's unbinding and the skills its deletion takes away; the
 * mapped ids home looks up for the user and the bound speakers, and the partner VIP (never held);
 * the lyric of each catalogue song (lyrics/<songid>.lrc: its name, then its singer).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class PlayerArea extends Area {
    @Override
    void routes(ApiServer api) {
        api.route("v1/userres/qryresiscolleted.do", call -> {
            JsonObject out = new JsonObject();
            // the player asks of its "like" list: the user's liked-songs list, MyMusicArea's first
            boolean liked = false;
            if ("like".equals(ApiServer.string(call.param, "playlistno"))) {
                for (JsonElement song : MyMusicArea.get().lists(call.userId()).get(0).getAsJsonArray("songs")) {
                    liked |= ApiServer.string(call.param, "resno").equals(ApiServer.string(song.getAsJsonObject(), "resid"));
                }
            }
            out.addProperty("iscollected", liked ? "1" : "0");
            return out;
        });
        // the lyrics page: each catalogue song's lyric, a small .lrc served here
        for (JsonElement e : api.catalogue.getAsJsonArray("songs")) {
            JsonObject song = e.getAsJsonObject();
            api.file("lyrics/" + ApiServer.string(song, "songid") + ".lrc", ("[00:00.00]" + ApiServer.string(song, "songname")
                    + "\n[00:05.00]" + ApiServer.string(song, "singername") + "\n").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        api.route("v1/msc/qrysongotherinfo.do", call -> {
            JsonArray infos = new JsonArray();
            for (JsonElement e : api.catalogue.getAsJsonArray("songs")) {
                String id = ApiServer.string(e.getAsJsonObject(), "songid");
                if (id.equals(ApiServer.string(call.param, "songids"))) {
                    JsonObject info = new JsonObject();
                    info.addProperty("lyric", "http://127.0.0.1:" + ApiServer.PORT + "/lyrics/" + id + ".lrc");
                    infos.add(info);
                }
            }
            JsonObject list = new JsonObject();
            list.add("songotherinfo", infos);
            JsonObject out = new JsonObject();
            out.add("songotherinfolist", list);
            return out;
        });
        api.route("v1/vboxres/querynewinstruction.do", call -> {
            JsonArray notices = new JsonArray();
            for (java.util.Map.Entry<String, JsonObject> notice : api.kind("vboxinstr").entrySet()) {
                if (notice.getKey().startsWith(call.userId() + "/")) {
                    notices.add(notice.getValue().deepCopy());
                }
            }
            JsonObject out = new JsonObject();
            out.add("vboxinstrs", notices);
            return out;
        });
        api.route("v1/userres/setvoiceinstructionread.do", call -> {
            JsonObject notice = api.kind("vboxinstr").get(call.userId() + "/" + ApiServer.string(call.param, "uuid"));
            if (notice == null) {
                throw new ApiServer.Refusal("200103", "no such notice");
            }
            notice.addProperty("isnew", "0");
            return new JsonObject();
        });
        // the skills the user opened (VoiceArea's "openskills"), which a deleted speaker no longer serves
        api.route("v1/openbiz/qryopenbizsbyuserid.do", call -> {
            JsonArray opened = new JsonArray();
            for (JsonElement skill : api.catalogue.getAsJsonArray("skills")) {
                if (api.kind("openskills").containsKey(call.userId() + "/" + ApiServer.string(skill.getAsJsonObject(), "bizid"))) {
                    opened.add(skill.deepCopy());
                }
            }
            JsonObject out = new JsonObject();
            out.add("useropenbizs", opened);
            return out;
        });
        // home's lookups: the ids the partner services know the user ("1", no speakers) and the
        // user's speakers ("4", their physical addresses joined by "|") by
        api.route("v1/vboxuser/qrymappedid.do", call -> {
            JsonObject out = new JsonObject();
            String addresses = ApiServer.string(call.param, "vboxids");
            if (addresses.isEmpty()) {
                out.addProperty("mappedid", "m-" + call.userId());
                return out;
            }
            JsonArray mapped = new JsonArray();
            for (String address : addresses.split("\\|")) {
                for (java.util.Map.Entry<String, JsonObject> binding : api.kind("uservbox").entrySet()) {
                    if (binding.getKey().startsWith(call.userId() + "/") && address.equals(ApiServer.string(binding.getValue(), "vbox"))) {
                        JsonObject one = new JsonObject();
                        one.addProperty("vboxid", ApiServer.string(binding.getValue(), "vboxid"));
                        one.addProperty("mappedid", "m-" + ApiServer.string(binding.getValue(), "vboxid"));
                        mapped.add(one);
                    }
                }
            }
            out.add("vboxmappedinfos", mapped);
            return out;
        });
        // the partner music VIP of each account asked about: nobody is VIP here
        api.route("v1/vboxuser/qryvipinfo.do", call -> {
            JsonArray infos = new JsonArray();
            for (JsonElement req : call.param.getAsJsonArray("vipreqs")) {
                JsonObject info = new JsonObject();
                info.addProperty("vipflag", "0");
                info.addProperty("mappedid", "m-" + ApiServer.string(req.getAsJsonObject(), "openid"));
                infos.add(info);
            }
            JsonObject out = new JsonObject();
            out.add("vipinfos", infos);
            return out;
        });
        // unbinds the speaker the request base names from the user
        api.route("v1/vboxuser/uservboxunbind.do", call -> {
            if (api.kind("uservbox").remove(call.userId() + "/" + ApiServer.string(call.base, "vboxid")) == null) {
                throw new ApiServer.Refusal("200104", "speaker not bound");
            }
            return new JsonObject();
        });
    }
}
