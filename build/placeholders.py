#!/usr/bin/env python3
"""Writes the plain placeholder images (one solid shape each, a word on a button's) into
src/main/res/mipmap-xxhdpi. Run once by hand when an image is added; the PNGs are committed.
Needs Pillow and a CJK font (Debian: python3-pil, fonts-wqy-microhei)."""
from PIL import Image, ImageDraw, ImageFont

FONT = "/usr/share/fonts/truetype/wqy/wqy-microhei.ttc"
SIZE, BUTTON = 48, 120


def png(name, rgb, shape, word=None, ink=(255, 255, 255)):
    size = BUTTON if word else SIZE
    image = Image.new("RGBA", (size, size), (0, 0, 0, 0))
    draw = ImageDraw.Draw(image)
    m = size * 0.08
    box = (m, m, size - m, size - m)
    if shape == "circle":
        draw.ellipse(box, fill=rgb)
    elif shape == "arrow":
        draw.polygon([(m, size / 2), (size * 0.6, m), (size * 0.6, size - m)], fill=rgb)
    else:
        draw.rounded_rectangle(box, radius=size * 0.18, fill=rgb)
    if word:
        draw.text((size / 2, size / 2), word, font=ImageFont.truetype(FONT, size // 3), fill=ink, anchor="mm")
    image.save("src/main/res/mipmap-xxhdpi/%s.png" % name)


GREY, BLUE, GREEN, WHITE, DARK = (158, 158, 158), (21, 101, 192), (46, 125, 50), (255, 255, 255), (33, 33, 33)
for name, colour, shape in [
        ("ic_launcher", GREEN, "circle"),
        ("login_checkbox_nor", GREY, "square"), ("login_checkbox_sel", GREEN, "square"),
        ("compass_dial", DARK, "circle"), ("level_dial", GREY, "circle"),
        ("decibel_dial", DARK, "circle"), ("decibel_pointer", BLUE, "arrow"),
        ("kakemono_bg", GREY, "square"), ("kakemono_hint", BLUE, "arrow"),
        ("protractor_bg", GREY, "square")]:
    png(name, colour, shape)
# Buttons: a word each; a toggle's two states (_nor, _sel) in two colours, joined by a selector in mipmap/.
png("back_white_icon", WHITE, "square", "返回", GREEN)
png("login_back", DARK, "square", "返回")
png("login_password_hide", DARK, "circle", "隐藏")
png("login_password_show", BLUE, "circle", "显示")
png("login_wechat", GREEN, "circle", "微信")
png("ic_reset", DARK, "square", "重置")
# The tab bar tints its icons one colour, so the tabs' word is cut out of the shape.
for name, word in [("tab1", "首页"), ("tab2", "工具"), ("tab3", "设置")]:
    png(name + "_nor", DARK, "square", word, (0, 0, 0, 0))
    png(name + "_sel", BLUE, "square", word, (0, 0, 0, 0))
for name, word in [("ic_camera", "相机"), ("ic_beauty", "美颜"), ("ic_light", "亮度"), ("ic_lock", "锁定"),
                   ("ic_flip", "翻转")]:
    png(name + "_nor", DARK, "square", word)
    png(name + "_sel", GREEN, "square", word)
